package tech.belraria.lib.user;

/**
 * Process-wide user info the account pages keep between visits: the profile page's address text,
 * cached when the page pauses and shown first when it is built again.
 */
public final class UserInfoImpl {
    public String address;

    private UserInfoImpl() {
    }

    public static final class UserInfoImplHolder {
        public static final UserInfoImpl INSTANCE = new UserInfoImpl();

        private UserInfoImplHolder() {
        }
    }
}
