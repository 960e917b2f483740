package router;

/**
 * EventBus event carrying the router's new display name, posted by the router home screen when the
 * name is read or changed.
 */
public final class ValueHolder {
    public final String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
