/*
 * Pairs an OkHttp Call with its Request in two public, mutable fields.
 */
package router;

import okhttp3.Call;
import okhttp3.Request;

public final class RequestCall {
    public Call call;
    public Request request;
}
