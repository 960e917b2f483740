package account.login;

import mvp.BaseView;

/**
 * View type that LoginPrefillCallback casts the presenter's view through to reach LoginActivity.
 */
public interface CountryRepository extends BaseView {
}
