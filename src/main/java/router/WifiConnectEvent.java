package router;

/**
 * EventBus event without data: the router is reachable again (HomeActivity posts it when it reports itself online).
 */
public final class WifiConnectEvent {
}
