/*
 * Handles the reply to the user centre's profile save. On success it copies the pending avatar
 * address into the cached account, persists the account, broadcasts and redraws the page with the
 * server message. A retry replays AccountPresenter.sendProfile with the arguments captured here.
 */
package account.address;

import app.palm.util.AccountStore;

import account.network.ApiCallback;

import app.broadcast.PasswordBroadcast;
import app.auth.result.LogHelper;

import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import java.util.HashMap;

/** The user centre's profile save (the avatar once uploaded): saves the account and refreshes the page. */
public final class AvatarSaveCallback extends ApiCallback {
    public final AccountPresenter presenter;
    public final HashMap params;
    public final String retryTag;
    public final boolean showLoading;

    /**
     * requestTag goes to ApiCallback. The map, retryTag and showLoading are kept so a retry can
     * replay sendProfile with the same arguments.
     */
    public AvatarSaveCallback(AccountPresenter accountPresenter, UserCenterActivity userCenterActivity, String requestTag, HashMap params, String retryTag, boolean showLoading) {
        super(userCenterActivity, BaseData.class, requestTag);
        this.presenter = accountPresenter;
        this.params = params;
        this.retryTag = retryTag;
        this.showLoading = showLoading;
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
        AccountPresenter accountPresenter = this.presenter;
        // Replays only while hasDelegate() holds, so a retry after the page has gone sends
        // nothing.
        if (accountPresenter.hasDelegate()) {
            accountPresenter.sendProfile(this.params, this.retryTag, this.showLoading);
        }
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String msg) {
        BaseData baseData = (BaseData) data;
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter.hasDelegate()) {
            accountPresenter.getActivity().dismissPromptDialog();
            // The URL must be copied before saveAccount, or the stored account would keep the old
            // avatar.
            accountPresenter.accountRes.avatarUrl = accountPresenter.avatarUrl;
            AccountStore.client.saveAccount(accountPresenter.getActivity(), accountPresenter.accountRes);
            UserCenterActivity activity = accountPresenter.getActivity();
            // The broadcast, with null extras, is sent only after saveAccount has returned.
            PasswordBroadcast.sendPasswordBroadcast(activity, null);
            accountPresenter.getActivity().showAccountInfo(accountPresenter.accountRes, msg);
        }
    }
}
