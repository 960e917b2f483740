package account.address;

import account.mvp.ActivityHolder;

/**
 * Marker for the country picker screen; adds nothing to ActivityHolder.
 */
public interface CountryPickerView extends ActivityHolder {
}
