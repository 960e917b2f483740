/*
 * Marker interface; CountryPresenter casts its view through it to reach the activity.
 */
package account.login;

import addressState.ActivityHolder;

public interface CountryActivityRef extends ActivityHolder {
}
