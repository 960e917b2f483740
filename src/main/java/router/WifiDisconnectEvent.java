package router;

/**
 * EventBus event without data: the phone left the router's Wi-Fi.
 */
public final class WifiDisconnectEvent {
}
