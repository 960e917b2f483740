package app.palm.util;

import mifi.request.DeviceApiClient;

/**
 * The account SDK's one store of the signed-in account, its tokens and the cipher parameters of
 * encrypted requests (DeviceApiClient in its account role).
 */
public final class AccountStore {
    public static final DeviceApiClient client = new DeviceApiClient(2);

    private AccountStore() {
    }
}
