package account.address;

import account.mvp.ActivityHolder;

/**
 * Marker for the address list screen; adds nothing to ActivityHolder.
 */
public interface MyAddressView extends ActivityHolder {
}
