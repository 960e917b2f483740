/*
 * Routes button clicks on PalmPrevActivity by the classId fixed at construction. With 0, the
 * pending authRequest is cancelled and cleared, and the activity closes. With 1, a token fetch
 * starts if a request is pending, otherwise the activity closes. Any other value reports code
 * 49999 with the message "switch account" to the activity.
 */
package app.palm.auth;

import android.view.View;

import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.auth.view.PalmPrevActivity;

/**
 * PalmPrevActivity 按钮点击处理
 */
public final class PrevClickListener implements View.OnClickListener {

    public final int classId;
    public final PalmPrevActivity activity;

    public PrevClickListener(PalmPrevActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = this.classId;
        PalmPrevActivity act = this.activity;
        switch (id) {
            case 0: {
                PalmAuthRequest req = act.authRequest;
                // The null check means a request already cleared after a delivered result, or by
                // an earlier cancel, is not cancelled a second time.
                if (req != null) {
                    req.onCancel();
                    act.authRequest = null;
                }
                act.finish();
                return;
            }
            case 1: {
                PalmAuthRequest req = act.authRequest;
                if (req != null) {
                    // Without a pending request there is nothing to return a token to, so the
                    // activity just closes.
                    act.fetchAuthToken(true);
                } else {
                    act.finish();
                }
                return;
            }
            default: {
                act.onRefreshFailed(49999, "switch account");
            }
        }
    }
}
