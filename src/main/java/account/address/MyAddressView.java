/*
 * View type bound to AddressListPresenter; adds nothing to ActivityHolder.
 */
package account.address;

import addressState.ActivityHolder;

public interface MyAddressView extends ActivityHolder {
}
