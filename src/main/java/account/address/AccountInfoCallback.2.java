package account.address;

import app.palm.util.AccountStore;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

public final class AccountInfoCallback extends ApiCallback {
    public final AccountPresenter presenter;
    public final String retryArg;

    /**
     * str goes to ApiCallback. tag is kept only so a retry can reload with the same argument.
     */
    public AccountInfoCallback(AccountPresenter accountPresenter, UserCenterActivity userCenterActivity, String str, String tag) {
        super(userCenterActivity, AccountRes.class, str);
        this.presenter = accountPresenter;
        this.retryArg = tag;
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter.hasDelegate()) {
            accountPresenter.loadAccountInfo(this.retryArg);
        }
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object obj, String msg) {
        AccountRes accountRes = (AccountRes) obj;
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter.hasDelegate()) {
            accountPresenter.getActivity().dismissLoading();
            // A null response keeps the earlier account. That account is still saved and shown,
            // even when it is null.
            if (accountRes != null) {
                accountPresenter.accountRes = accountRes;
            }
            AccountStore.instance.saveAccount(accountPresenter.getActivity(), accountPresenter.accountRes);
            accountPresenter.getActivity().showAccountInfo(accountPresenter.accountRes, msg);
        }
    }
}
