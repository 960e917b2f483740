package oneid;

/**
 * Holds the object a callback reports to: for the watch's upgrade-server client, the Updates
 * instance whose check is running.
 */
public final class OtaCallbackWrapper {
    public final Object target;

    public OtaCallbackWrapper(Object target) {
        this.target = target;
    }
}
