package router;

/**
 * EventBus event without data: the router went offline.
 */
public final class DeviceOfflineEvent {
}
