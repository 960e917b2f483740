/*
 * Drives the personal-info page: it loads the profile and the address list and sends profile
 * edits, each through its own callback object that handles the reply. The name, signature,
 * birthday and gender edits share one path: show a loading prompt, put one key into a map, build
 * an encrypted body with fresh cipher params that the callback also keeps, and post it to the
 * update-profile-crypt route only when the network is up. Fields such as countryData and
 * countryCode hold state that callbacks write and later read back. A view must be attached before
 * any call, because getActivity dereferences it.
 */
package account.address;

import app.palm.util.AccountStore;

import account.helper.AccountApiHelper;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CommReq;
import com.transsion.xuanniao.account.model.data.CountryData;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.ActionDispatcher;
import app.auth.result.LogHelper;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import so.AddressRepository;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class AccountInfoPresenter extends BasePresenter {
    public AddressRepository addressRepository;
    public AccountRes accountRes;
    public ArrayList addressList;
    /**
     * Filled in by CountryCallback when the country lookup succeeds; null until then.
     */
    public CountryData countryData;
    public String birthday;
    public String signature;
    public String fullName;
    /**
     * Read back by CountryCallback, through the activity's presenter, when it resolves the
     * analytics country.
     */
    public String countryCode;
    public AccountApiHelper accountApiHelper;
    /**
     * Read by updateUsername, which takes no argument, so it must be set before that call.
     */
    public String username;
    /** The avatar address the upload was granted, saved to the profile once it succeeds. */
    public String avatarUrl;
    /** The region being saved. */
    public String state;
    /** The nickname being saved. */
    public String pendingNickname;
    /** Cleared when the profile page builds the presenter. */
    public String tempValue;

    /**
     * Sends a whole profile map through AccountApiHelper.updateProfile. from and showLoading go to
     * ModifyInfoCallback so that a retry can repeat the same call. Nothing happens when no view is
     * attached, and a synchronous failure clears the prompt and shows the network-unavailable
     * toast.
     */
    public final void sendProfile(HashMap params, String from, boolean showLoading) {
        if (view == null) {
            return;
        }
        if (showLoading) {
            getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        }
        try {
            AccountApiHelper accountApiHelper = this.accountApiHelper;
            PersonInfoActivity activity = getActivity();
            ModifyInfoCallback callback = new ModifyInfoCallback(this, getActivity(), from, params, from, showLoading);
            // getClass() throws NullPointerException when the helper field is null, and the catch
            // below turns that into the toast; the call after it is static.
            accountApiHelper.getClass();
            AccountApiHelper.updateProfile(activity, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * A null view gets through the cast, so getClass() is what throws NullPointerException when no
     * view is attached.
     */
    public final PersonInfoActivity getActivity() {
        PersonInfoActivity activity = (PersonInfoActivity) view;
        activity.getClass();
        return activity;
    }

    public final void updateFullName(final String fullName) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        final HashMap map = new HashMap();
        map.put("fullName", fullName);
        try {
            PersonInfoActivity activity = getActivity();
            NameCallback callback = new NameCallback(this, getActivity(), fullName);
            // The same cipher params are used to build the body and are kept on the callback, so
            // the reply is handled with the params this request was built with.
            callback.decryptor = AccountStore.client.createCipherParams();
            Object bodyData = CommReq.generateReq(activity, callback.decryptor, map);
            ActionDispatcher dispatcher = LogHelper.dispatcher;
            // Offline, no request is sent: the prompt shown above is dismissed and the no-network
            // dialog is shown instead.
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/update-profile-crypt"), bodyData, callback);
            } else {
                activity.dismissPromptDialog();
                dispatcher.showNoNetworkDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When hasDelegate() is false, the failure is dropped without touching the UI.
            if (!hasDelegate()) {
                return;
            }
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * Same encrypted single-field path as updateFullName, with the key signature and a
     * SignatureCallback.
     */
    public final void updateSignature(final String signature) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        final HashMap map = new HashMap();
        map.put("signature", signature);
        try {
            PersonInfoActivity activity = getActivity();
            SignatureCallback callback = new SignatureCallback(this, getActivity(), signature);
            callback.decryptor = AccountStore.client.createCipherParams();
            Object bodyData = CommReq.generateReq(activity, callback.decryptor, map);
            ActionDispatcher dispatcher = LogHelper.dispatcher;
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/update-profile-crypt"), bodyData, callback);
            } else {
                activity.dismissPromptDialog();
                dispatcher.showNoNetworkDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!hasDelegate()) {
                return;
            }
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * Unlike the update methods, this shows no prompt and returns silently when offline.
     */
    public final void loadAddresses() {
        if (!ActionDispatcher.isNetworkAvailable(getActivity())) {
            return;
        }
        try {
            addressRepository.fetchAddresses(getActivity(), new AddressesCallback(this, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * Same path as updateFullName, with the key birthday.
     */
    public final void updateBirthday(final String birthday) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        final HashMap map = new HashMap();
        map.put("birthday", birthday);
        try {
            PersonInfoActivity activity = getActivity();
            BirthdayCallback callback = new BirthdayCallback(this, getActivity(), birthday);
            callback.decryptor = AccountStore.client.createCipherParams();
            Object bodyData = CommReq.generateReq(activity, callback.decryptor, map);
            ActionDispatcher dispatcher = LogHelper.dispatcher;
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/update-profile-crypt"), bodyData, callback);
            } else {
                activity.dismissPromptDialog();
                dispatcher.showNoNetworkDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!hasDelegate()) {
                return;
            }
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * The first load, while accountRes is still null, shows a prompt and sends the request without
     * a network check. A refresh, with a profile already held, is skipped quietly when offline.
     */
    public final void loadAccountInfo(String name) {
        if (accountRes == null) {
            getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        } else if (!ActionDispatcher.isNetworkAvailable(getActivity())) {
            return;
        }
        try {
            accountApiHelper.fetchProfile(getActivity(), new AccountInfoCallback(this, getActivity(), name, name));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * Same path as updateFullName; the int is boxed, so the map holds an Integer under gender.
     */
    public final void updateGender(final int gender) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        final HashMap map = new HashMap();
        map.put("gender", Integer.valueOf(gender));
        try {
            PersonInfoActivity activity = getActivity();
            GenderCallback callback = new GenderCallback(this, getActivity(), gender);
            callback.decryptor = AccountStore.client.createCipherParams();
            Object bodyData = CommReq.generateReq(activity, callback.decryptor, map);
            ActionDispatcher dispatcher = LogHelper.dispatcher;
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/update-profile-crypt"), bodyData, callback);
            } else {
                activity.dismissPromptDialog();
                dispatcher.showNoNetworkDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!hasDelegate()) {
                return;
            }
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    /**
     * Posts the username field as a plain, unencrypted map to the username-change route. Nothing
     * here catches exceptions, so a failure while building or posting reaches the caller with the
     * prompt still showing.
     */
    public final void updateUsername() {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        PersonInfoActivity activity = getActivity();
        String username = this.username;
        UsernameCallback callback = new UsernameCallback(this, getActivity());
        // This only checks that the helper is non-null; the request below does not use it.
        accountApiHelper.getClass();
        HashMap map = new HashMap();
        map.put("username", username);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/username-change"), map, callback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }

    /**
     * The prompt is shown here; the rest of the UI handling is left to AvatarUploadCallback, and
     * nothing here catches exceptions.
     */
    public final void uploadAvatar(String icon, Long minutes) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        PersonInfoActivity activity = getActivity();
        AvatarUploadCallback callback = new AvatarUploadCallback(this, getActivity(), icon, minutes);
        accountApiHelper.getClass();
        AccountApiHelper.requestAvatarUpload(activity, icon, minutes, callback);
    }

    public AccountInfoPresenter(int i) {
        super(i);
    }
}
