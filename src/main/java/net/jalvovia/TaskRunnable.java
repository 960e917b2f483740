/*
 * Runs a profile request off the caller's thread: run builds the URL from the client's account
 * domain plus the stored path, calls ApiClient and reports the outcome through the
 * ApiResultCallback. The constructor fixes classId at 0 and firstArg at null, so run always takes
 * the doGet branch with queryParams passed through.
 */
package net.jalvovia;




import com.transsion.palmsdk.exception.PalmServerException;


import java.util.HashMap;
import java.util.Map;






public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; only 0 has a body, so any other value makes run return without
     * calling the callback.
     */
    public final int classId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object context;

    public TaskRunnable(ApiClient apiClient, HashMap queryParams, ApiResultCallback resultCallback) {
        classId = 0;
        context = apiClient;
        firstArg = null;
        secondArg = "/openapi/user/get-profile";
        thirdArg = queryParams;
        fourthArg = resultCallback;
    }

    @Override
    public final void run() {
        try {
            // Each classId selects one of the merged task bodies; 0, the profile request, is the
            // app's (the others are in TaskRunnable.2).
            switch (classId) {
                case 0:
                    try {
                        Map map = (Map) firstArg;
                        // A null or empty firstArg means doGet with thirdArg; otherwise doPost
                        // receives firstArg last. If onSuccess throws an Exception, the catch
                        // below calls onFailure too.
                        if (map == null || map.size() == 0) {
                            ((ApiResultCallback) fourthArg).onSuccess(ApiClient.doGet((ApiClient) context, ((ApiClient) context).getAccountDomain() + (String) secondArg, (Map) thirdArg, null));
                            return;
                        } else {
                            ((ApiResultCallback) fourthArg).onSuccess(((ApiClient) context).doPost(((ApiClient) context).getAccountDomain() + (String) secondArg, (Map) thirdArg, (Map) firstArg));
                            return;
                        }
                    } catch (Exception exc2) {
                        if (exc2 instanceof PalmServerException) {
                            PalmServerException se = (PalmServerException) exc2;
                            ((ApiResultCallback) fourthArg).onFailure(se.errorCode, se.errorMessage);
                            return;
                        } else {
                            ((ApiResultCallback) fourthArg).onFailure(40103, exc2.getMessage());
                            return;
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Reached only by throwables the inner catch lets through, such as an Error or an
            // exception from onFailure; they are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
