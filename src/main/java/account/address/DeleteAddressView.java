/*
 * Declares no members beyond those inherited from ActivityHolder.
 */
package account.address;

import addressState.ActivityHolder;

public interface DeleteAddressView extends ActivityHolder {
}
