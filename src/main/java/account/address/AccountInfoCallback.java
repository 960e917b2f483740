package account.address;

import account.network.ApiCallback;

import app.palm.util.AccountStore;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

/**
 * Loads the full account info, caches it through AccountStore and refreshes the screen.
 */
public final class AccountInfoCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    public final String retryArg;

    public AccountInfoCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String requestTag, String retryArg) {
        super(activity, AccountRes.class, requestTag);
        this.presenter = presenter;
        this.retryArg = retryArg;
    }

    @Override
    public final void onSuccess(Object obj, String tag) {
        AccountRes accountRes = (AccountRes) obj;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.isViewAttached()) {
        } else {
            presenter.getActivity().hideLoading();
            // A null response keeps the previous accountRes, which is still saved and shown again
            // below.
            if (accountRes != null) {
                presenter.accountRes = accountRes;
            }

            AccountStore instance = AccountStore.INSTANCE;
            PersonInfoActivity activity = presenter.getActivity();
            AccountRes accountInfo = presenter.accountRes;
            instance.saveAccountInfo(activity, accountInfo);
            // 更新用户信息
            ((PersonInfoActivity) presenter.view).showAccountInfo(presenter.accountRes);
        }
    }

    @Override
    public final void onRetry() {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.isViewAttached()) return;
        // Retry reloads with the same argument.
        presenter.loadAccountInfo(this.retryArg);
    }
}
