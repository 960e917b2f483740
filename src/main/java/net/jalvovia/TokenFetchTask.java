/*
 * Fetches a client token with a GET to the account domain's /client/token path, passing params as
 * doGet's last argument, and reports the result through the callback. classId only decides the
 * success value: 0 yields a PalmTokenInfo built from the response JSON, and any other value yields
 * the raw JSON string.
 */
package net.jalvovia;

import com.transsion.palmsdk.data.PalmTokenInfo;
import com.transsion.palmsdk.exception.PalmServerException;

import java.util.Map;

public final class TokenFetchTask implements Runnable {
    public final int classId;
    public final ApiClient apiClient;
    public final Map params;
    public final ApiResultCallback callback;

    public TokenFetchTask(ApiClient client, Map params, ApiResultCallback callback, int classId) {
        this.classId = classId;
        this.apiClient = client;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                try {
                    String json = ApiClient.doGet(apiClient, apiClient.getAccountDomain() + "/client/token", null, params);
                    // If the PalmTokenInfo constructor or onSuccess throws an Exception, the catch
                    // reports it through onFailure, so a callback can see both calls.
                    callback.onSuccess(new PalmTokenInfo(json));
                } catch (Exception e) {
                    if (e instanceof PalmServerException) {
                        PalmServerException se = (PalmServerException) e;
                        callback.onFailure(se.errorCode, se.errorMessage);
                    } else {
                        // Failures other than PalmServerException become 40103 with the
                        // exception's message, which may be null.
                        callback.onFailure(40103, e.getMessage());
                    }
                }
                return;
            default:
                try {
                    String json = ApiClient.doGet(apiClient, apiClient.getAccountDomain() + "/client/token", null, params);
                    callback.onSuccess(json);
                } catch (Exception e) {
                    if (e instanceof PalmServerException) {
                        PalmServerException se = (PalmServerException) e;
                        callback.onFailure(se.errorCode, se.errorMessage);
                    } else {
                        callback.onFailure(40103, e.getMessage());
                    }
                }
                return;
        }
    }
}
