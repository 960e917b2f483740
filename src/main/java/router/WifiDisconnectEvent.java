package router;

/**
 * EventBus event without data: the router is not reachable (HomeActivity posts it when it goes offline).
 */
public final class WifiDisconnectEvent {
}
