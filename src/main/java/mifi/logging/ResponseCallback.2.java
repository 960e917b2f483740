/*
 * Bridges an OkHttp callback to a Retrofit callback: the OkHttpCall in owner parses the raw
 * response, and the result goes to the retrofit2.Callback in payload. Parse errors and transport
 * failures reach that callback's onFailure through callFailure. Errors thrown by the callback
 * itself are printed, except fatal ones, which Utils.throwIfFatal rethrows.
 */
package mifi.logging;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import retrofit2.OkHttpCall;
import retrofit2.Utils;

/*
 * Piece of ResponseCallback (the rest is in ResponseCallback.java). Not compiled: R8 merged in
 * retrofit's OkHttpCall callback (its default classId), which calls the package-private
 * retrofit2.OkHttpCall and retrofit2.Utils.
 */
public final class ResponseCallback implements Callback {
    /**
     * For the default classId, owner must be the OkHttpCall and payload the retrofit2.Callback, or
     * the casts below throw.
     */
    public final int classId;
    public final Object owner;
    public final Object payload;

    @Override
    public void onResponse(Call call, Response response) {
        switch (classId) {
            default:
                retrofit2.Response retrofitResponse;
                try {
                    retrofitResponse = ((OkHttpCall) owner).parseResponse(response);
                } catch (Throwable e) {
                    Utils.throwIfFatal(e);
                    callFailure(e);
                    // Stops here so a single call never reaches both onFailure and onResponse.
                    break;
                }
                try {
                    ((retrofit2.Callback) payload).onResponse((OkHttpCall) owner, retrofitResponse);
                } catch (Throwable e) {
                    Utils.throwIfFatal(e);
                    // Not routed to onFailure, since the response has already been delivered.
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        switch (classId) {
            default:
                callFailure(e);
        }
    }

    public void callFailure(Throwable t) {
        try {
            ((retrofit2.Callback) payload).onFailure((OkHttpCall<?>) owner, t);
        } catch (Throwable e) {
            Utils.throwIfFatal(e);
            e.printStackTrace();
        }
    }
}
