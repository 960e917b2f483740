/*
 * Callback contract for a protocol request's cancellation or completion.
 */
package mifi.request;

import java.io.IOException;
import okhttp3.Response;

public interface ProtocolRequestListener {
    void onCancelled();

    void onRequestResult(boolean success, Response response) throws IOException;
}
