/*
 * Drives the user centre page by taking the attached view as a UserCenterActivity, optionally
 * showing a loading prompt, and handing each request to AccountApiHelper or NetworkProxy with a
 * callback that updates the page later. A profile save depends on shared state: AvatarSaveCallback
 * copies avatarUrl into accountRes when it succeeds. If an exception is thrown while a profile
 * fetch or save is being started, the prompt is dismissed and a network-unavailable toast is
 * shown. Logout checks connectivity first and shows the no-network dialog instead of posting when
 * offline.
 */
package account.address;


import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.OptionItem;

import java.util.ArrayList;
import java.util.HashMap;

import account.helper.AccountApiHelper;
import account.helper.ComposerEmptyMarker;
import account.helper.ResultNotifier;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.auth.result.LogHelper;
import app.holder.TypedHolder;
import app.support.ActionDispatcher;

/** Presenter of the user centre: the signed-in account's profile and signing out. */
public final class AccountPresenter extends BasePresenter {
    /**
     * The cached profile that AvatarSaveCallback updates and saves, so it must be non-null before
     * sendProfile succeeds.
     */
    public AccountRes accountRes;
    /**
     * Copied into accountRes.avatarUrl when a profile save succeeds, so set it before calling
     * sendProfile.
     */
    public String avatarUrl;
    /** What the page was opened for ("" by default). */
    public String action;
    public AccountApiHelper accountApiHelper;
    public ComposerEmptyMarker cloudConfigModel;
    public ResultNotifier resultNotifier;
    public TypedHolder typedHolder;

    public AccountPresenter(int classId) {
        super(classId);
    }

    public final UserCenterActivity getActivity() {
        // There is no null check, so with no view attached this returns null and any call made on
        // the result throws NullPointerException.
        return (UserCenterActivity) view;
    }

    public final UserCenterActivity getContext() {
        return getActivity();
    }

    /** Fetches the profile; the answer (tagged with tag) refreshes the page. */
    public final void loadAccountInfo(String tag) {
        try {
            accountApiHelper.fetchProfile(getActivity(), new AccountInfoCallback(this, getActivity(), tag, tag));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /** Saves the changed profile fields (from names the change); AvatarSaveCallback refreshes the page. */
    public final void sendProfile(HashMap params, String from, boolean showLoading) {
        // With no view attached there is no page for the prompt or the callback, so nothing is
        // sent.
        if (view == null) {
            return;
        }
        UserCenterActivity activity = getActivity();
        if (showLoading) {
            activity.showPrompt(activity.getString(R.string.xn_loading));
        }
        try {
            // The from value is passed both as the request tag and as the retry tag.
            AccountApiHelper.updateProfile(activity, params, new AvatarSaveCallback(this, activity, from, params, from, showLoading));
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissPromptDialog();
            activity.showToast(activity.getString(R.string.xn_net_unavailable));
        }
    }

    /** Signs out at the server; the page signs out locally once it answers. */
    public final void logout(boolean showLoading) {
        UserCenterActivity activity = getActivity();
        if (showLoading) {
            activity.showPrompt(activity.getString(R.string.xn_loading));
        }
        LogoutCallback callback = new LogoutCallback(this, activity);
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            // Logout posts no body.
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/login/logout"), null, callback);
        } else {
            // When offline nothing is posted and the callback never runs, so the prompt shown
            // above is dismissed here.
            activity.dismissPromptDialog();
            LogHelper.dispatcher.showNoNetworkDialog(activity);
        }
    }

    /** The user centre's option list: one logout entry (type 1). */
    public final ArrayList getOptions() {
        OptionItem logout = new OptionItem();
        logout.optionName = getActivity().getString(R.string.xn_logout);
        logout.optionType = 1;
        // A new list is built on each call.
        ArrayList options = new ArrayList();
        options.add(logout);
        return options;
    }
}
