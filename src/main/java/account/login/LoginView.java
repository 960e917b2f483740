package account.login;

import addressState.ActivityHolder;

/**
 * View side of the login screen: LoginActivity implements it and LoginPresenter holds it.
 */
public interface LoginView extends ActivityHolder {
}
