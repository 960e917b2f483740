/*
 * View type bound to AddressEditPresenter; adds nothing to ActivityHolder.
 */
package account.address;

import addressState.ActivityHolder;

public interface EditAddressView extends ActivityHolder {
}
