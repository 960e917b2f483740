package account.address;

import addressState.ActivityHolder;

/**
 * View type of AccountInfoPresenter. getActivity() casts the attached view through it to
 * PersonInfoActivity.
 */
public interface AccountView extends ActivityHolder {
}
