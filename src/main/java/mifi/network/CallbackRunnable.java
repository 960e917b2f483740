/*
 * Runnable that calls back into a ResponseHandler on whichever thread runs it: id 0 calls
 * onFailure, 1 calls onReset, and any other id calls onInit.
 */
package mifi.network;

public final class CallbackRunnable implements Runnable {
    /**
     * Fixed at construction; ResponseHandler.onRequestResult posts id 0 to the main looper after a
     * failed request.
     */
    public final int classId;
    public final ResponseHandler target;

    public CallbackRunnable(ResponseHandler target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void run() {
        int id = this.classId;
        ResponseHandler handler = this.target;
        switch (id) {
            case 0: {
                new Exception("network error");
                handler.onFailure();
                return;
            }
            case 1: {
                handler.onReset();
                return;
            }
            default: {
                handler.onInit();
            }
        }
    }
}
