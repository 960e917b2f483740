package account.address;

import addressState.ActivityHolder;

/**
 * View side of the security centre: SafeCenterActivity implements it and AccountSession holds it.
 */
public interface SafeCenterView extends ActivityHolder {
}
