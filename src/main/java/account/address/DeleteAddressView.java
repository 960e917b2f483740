package account.address;

import account.mvp.ActivityHolder;

/**
 * Marker for address deletion; adds nothing to ActivityHolder.
 */
public interface DeleteAddressView extends ActivityHolder {
}
