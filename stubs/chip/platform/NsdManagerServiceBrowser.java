// Stand-in for the Matter SDK's chip.platform.NsdManagerServiceBrowser: a platform service the CHIP stack would call;
// without the stack it only keeps the context.
package chip.platform;

import android.content.Context;

public class NsdManagerServiceBrowser {
    private final Context context;

    public NsdManagerServiceBrowser(Context context) {
        this.context = context;
    }
}
