package provinceInput;

/**
 * Authorization status handed to the HAP store and crypto managers (TranStoreManagerLite,
 * TranCryptoManagerLite); the managers keep it and ask nothing of it.
 */
public class EventLogger {
}
