package account.address;

import account.mvp.ActivityHolder;

/**
 * Marker for the address edit screen; adds nothing to ActivityHolder.
 */
public interface EditAddressView extends ActivityHolder {
}
