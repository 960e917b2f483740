/*
 * Packages an ApiCallback and a selector as a Runnable that reads the owner's context and
 * activityRef fields when run. Case 0 reopens the user center only when a running process listing
 * this package is in the foreground and the owner's activity still exists.
 */
package account.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.transsion.xuanniao.account.center.view.UserCenterActivity;

import account.login.LoginState;
import app.auth.result.LogHelper;
import app.broadcast.PasswordBroadcast;

import java.util.List;

/**
 * Runs one of two actions chosen by classId. 0 clears the login state, sends the password
 * broadcast and may reopen the user center. Any other value calls onRetry on the owner.
 */
public final class PostLoginTask implements Runnable {
    public final int classId;
    public final ApiCallback owner;

    public PostLoginTask(ApiCallback apiCallback, int classId) {
        this.classId = classId;
        this.owner = apiCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiCallback apiCallback;
        switch (this.classId) {
            case 0: {
                apiCallback = this.owner;
                // Login state and the log helper cache are reset first, so the password broadcast
                // goes out only after local state is cleared.
                LoginState.clear(apiCallback.context);
                LogHelper.resetCache();
                Context context = apiCallback.context;
                PasswordBroadcast.sendPasswordBroadcast(context, null);
                Log.d("com.palm.id.log", " postLogin -----> 1");
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                // May return null, in which case the foreground check and the reopen are both
                // skipped.
                List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
                if (pids != null) {
                    boolean isForeground = false;
                    for (ActivityManager.RunningAppProcessInfo curProcs : pids) {
                        for (int j = 0; j < curProcs.pkgList.length; j++) {
                            if (context.getPackageName().equals(curProcs.pkgList[j])) {
                                // Lower importance values mean more important processes, so this
                                // matches foreground processes only. The first match ends both
                                // loops.
                                if (curProcs.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    isForeground = true;
                                    break;
                                }
                            }
                        }
                        if (isForeground) {
                            break;
                        }
                    }
                    // Only reopen the user center while this app is in the foreground
                    if (isForeground) {
                        // activityRef may be null or may no longer hold an activity; a missing or
                        // destroyed activity means nothing is started.
                        Activity activity = apiCallback.activityRef != null ? (Activity) apiCallback.activityRef.get() : null;
                        if (activity != null && !activity.isDestroyed()) {
                            Log.d("com.palm.id.log", " postLogin -----> 2");
                            Intent refreshIntent = new Intent(activity, UserCenterActivity.class);
                            // CLEAR_TOP finishes any activities above an existing
                            // UserCenterActivity in the task, so that activity comes to the front.
                            refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(refreshIntent);
                        }
                    }
                }
                break;
            }
            default:
                apiCallback = this.owner;
                apiCallback.onRetry();
                break;
        }
    }
}
