/*
 * Declares no members of its own beyond those inherited from ActivityHolder.
 */
package app.palm.bind;

import addressState.ActivityHolder;

public interface BindPhoneView extends ActivityHolder {

}
