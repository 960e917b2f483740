package app.auth.result;

public abstract class SdkConstants {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final Config DEFAULT_CONFIG = new Config();

    /** The account SDK's identity at the account server: app id, client id and app key. */
    public static final class Config {
        public String appId;
        public String clientId;
        public String appKey;
    }
}
