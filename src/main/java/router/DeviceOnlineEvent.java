package router;

/**
 * EventBus event without data: the router reported itself online.
 */
public final class DeviceOnlineEvent {
}
