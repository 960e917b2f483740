package account.login;

import addressState.ActivityHolder;

/**
 * View type that LoginPrefillCallback casts the presenter's view through to reach LoginActivity.
 */
public interface CountryRepository extends ActivityHolder {
}
