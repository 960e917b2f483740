package account.address;

import account.mvp.ActivityHolder;

/**
 * Marker for address selection; adds nothing to ActivityHolder.
 */
public interface AddressSelectView extends ActivityHolder {
}
