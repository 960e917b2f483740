/*
 * View type for AddressDataHolder; declares nothing beyond ActivityHolder.
 */
package account.address;

import addressState.ActivityHolder;

public interface CountryPickerView extends ActivityHolder {
}
