/*
 * Runnable that dispatches to a ResponseHandler by classId. 0, set by the result constructor,
 * calls onResult with the argument. 1, set by the RequestCall constructor, and any other value
 * call onRequestStarted.
 */
package router;

import okhttp3.Request;

public final class ResponseTask implements Runnable {
    public final int classId;

    public final ResponseHandler target;
    public final Object argument;

    public ResponseTask(ResponseHandler target, Object argument) {
        this.classId = 0;
        this.target = target;
        this.argument = argument;
    }

    public ResponseTask(RequestCall call, DeviceRequestCallback listener) {
        this.classId = 1;
        this.argument = call;
        this.target = listener;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                target.onResult(argument);
                return;
            case 1:
            default:
                // The argument must be a RequestCall on this path, or the cast throws.
                Request request = ((RequestCall) this.argument).request;
                target.onRequestStarted();

                return;
        }

    }
}
