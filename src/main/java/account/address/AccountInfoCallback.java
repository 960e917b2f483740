/*
 * Handles the reply to a full account-info load for two screens that share one callback. The
 * constructor chosen decides which presenter type is stored, and onSuccess and onRetry both branch
 * on that type with instanceof. On success it dismisses the prompt dialog, takes the new
 * AccountRes, saves it through AccountStore and asks the screen to show it. A retry calls the
 * matching presenter's loadAccountInfo with the same retryArg.
 */
package account.address;

import account.network.ApiCallback;

import app.palm.util.AccountStore;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

/**
 * Loads the full account info, caches it through AccountStore and refreshes the screen: the
 * profile page (AccountInfoPresenter) or the user centre (AccountPresenter).
 */
public final class AccountInfoCallback extends ApiCallback {
    /** An AccountInfoPresenter or an AccountPresenter. */
    public final Object presenter;
    public final String retryArg;

    /**
     * Profile-page variant: stores an AccountInfoPresenter, so both handlers take the
     * AccountInfoPresenter branch.
     */
    public AccountInfoCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String requestTag, String retryArg) {
        super(activity, AccountRes.class, requestTag);
        this.presenter = presenter;
        this.retryArg = retryArg;
    }

    /**
     * requestTag goes to ApiCallback. retryArg is kept only so a retry can reload with the same
     * argument.
     */
    public AccountInfoCallback(AccountPresenter presenter, UserCenterActivity activity, String requestTag, String retryArg) {
        super(activity, AccountRes.class, requestTag);
        this.presenter = presenter;
        this.retryArg = retryArg;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        AccountRes accountRes = (AccountRes) data;
        // Any presenter that is not an AccountInfoPresenter is cast to AccountPresenter, so only
        // these two types may be stored.
        if (this.presenter instanceof AccountInfoPresenter) {
            AccountInfoPresenter presenter = (AccountInfoPresenter) this.presenter;
            // When hasDelegate is false, nothing is dismissed, saved or shown.
            if (!presenter.hasDelegate()) {
                return;
            }
            presenter.getActivity().dismissPromptDialog();
            // A null response keeps the presenter's previous accountRes, and that older value is
            // what gets saved and shown.
            if (accountRes != null) {
                presenter.accountRes = accountRes;
            }
            AccountStore.client.saveAccount(presenter.getActivity(), presenter.accountRes);
            ((PersonInfoActivity) presenter.view).showAccountInfo(presenter.accountRes);
        } else {
            AccountPresenter accountPresenter = (AccountPresenter) this.presenter;
            if (accountPresenter.hasDelegate()) {
                accountPresenter.getActivity().dismissPromptDialog();
                if (accountRes != null) {
                    accountPresenter.accountRes = accountRes;
                }
                AccountStore.client.saveAccount(accountPresenter.getActivity(), accountPresenter.accountRes);
                // Only the user-centre screen receives the callback tag along with the account.
                accountPresenter.getActivity().showAccountInfo(accountPresenter.accountRes, tag);
            }
        }
    }

    @Override
    public final void onRetry() {
        // A retry repeats the load through the same presenter type, and only while it still has a
        // delegate.
        if (this.presenter instanceof AccountInfoPresenter) {
            AccountInfoPresenter presenter = (AccountInfoPresenter) this.presenter;
            if (!presenter.hasDelegate()) {
                return;
            }
            presenter.loadAccountInfo(this.retryArg);
        } else {
            AccountPresenter accountPresenter = (AccountPresenter) this.presenter;
            if (accountPresenter.hasDelegate()) {
                accountPresenter.loadAccountInfo(this.retryArg);
            }
        }
    }
}
