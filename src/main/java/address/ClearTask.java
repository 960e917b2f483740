package address;

import com.transsion.xuanniao.account.center.view.ActivityHolder;
import com.transsion.xuanniao.account.center.view.ClearDataActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

/**
 * The log-out page's clear-data step: the account being signed out and the holder that carries the
 * page back to the results of the password check (2001) and of setting a password (2002).
 */
public final class ClearTask {
    public final ClearDataActivity activity;
    public final int classId;
    public final Object account;
    public final Object holder;

    public ClearTask(ClearDataActivity activity, int classId, AccountRes account, ActivityHolder holder) {
        this.activity = activity;
        this.classId = classId;
        this.account = account;
        this.holder = holder;
    }
}
