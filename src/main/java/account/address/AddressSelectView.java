/*
 * Adds no methods to ActivityHolder; it only names a view type.
 */
package account.address;

import addressState.ActivityHolder;

public interface AddressSelectView extends ActivityHolder {
}
