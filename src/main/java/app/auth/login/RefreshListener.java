/*
 * Receives refresh outcomes: success, failure with a code, or an expired session.
 */
package app.auth.login;

import addressState.ActivityHolder;

public interface RefreshListener extends ActivityHolder {
    void onRefreshSuccess();

    void onRefreshFailed(int code, String message);

    void onSessionExpired();
}
