package account.pwd;

import account.mvp.ActivityHolder;

/**
 * Marker for password screens; adds nothing to ActivityHolder.
 */
public interface PwdView extends ActivityHolder {
}
