package router;

/**
 * EventBus event without data: the phone joined the router's Wi-Fi again.
 */
public final class WifiConnectEvent {
}
