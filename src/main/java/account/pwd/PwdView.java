/*
 * Marker type for password screens that adds nothing to ActivityHolder.
 */
package account.pwd;

import addressState.ActivityHolder;

public interface PwdView extends ActivityHolder {
}
