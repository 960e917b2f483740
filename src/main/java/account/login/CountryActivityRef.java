package account.login;

import mvp.BaseView;

/**
 * View type that CountryPresenter casts its view through to reach CountrySelectActivity.
 */
public interface CountryActivityRef extends BaseView {
}
