package app.auth.result;

import oneid.RcDaoImpl;

public abstract class SdkConstants {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final RcDaoImpl DEFAULT_CONFIG = new RcDaoImpl(0);
}
