// Stand-in for the GSLB SDK's request record: what one message to the Worker asks for (a list of
// domains to set up, or one url to resolve) and who is told the result.
package com.transsion.gslb;

public class ListenerBean {
    public String[] domains;
    public GslbSdk.InitListener initListener;
    public String url;
    /** The caller's listener for a single-url request; kept as given. */
    public Object resultListener;
}
