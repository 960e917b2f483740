/*
 * Drives the screen that lists linked third-party accounts: it loads the list, requests a token
 * for binding and unbinds a type. Each request shows a prompt on the activity and hands a callback
 * from this package to the network layer. The callbacks write back into tripartiteList and unbound
 * and call updateStatusViews, and the has* methods answer from that cached list. Without a
 * network, loadThirdList and unbindThird dismiss the prompt and show the no-network dialog instead
 * of posting.
 */
package tripartite;

import app.auth.result.LogHelper;
import app.storage.BrowserUtil;
import app.support.ActionDispatcher;
import account.helper.AccountApiHelper;
import account.helper.ResultNotifier;
import account.network.MutableStateFactory;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.ApplyTokenReq;
import com.transsion.xuanniao.account.model.data.TripartiteListRes;

import java.util.ArrayList;
import java.util.HashMap;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import addressState.ActivityHolder;

public final class TripartitePresenter extends BasePresenter {

    public boolean pending;
    public String pendingType;
    public final AccountApiHelper tracker = new AccountApiHelper();
    public final ResultNotifier requestSender = new ResultNotifier();
    /**
     * Set to true by ThirdUnbindCallback after a successful unbind; nothing in this class resets
     * it.
     */
    public boolean unbound = false;
    /**
     * Raw list of TripartiteListRes.Tripartite that stays null until the first list reply;
     * ThirdListCallback replaces it and ThirdUnbindCallback prunes it.
     */
    public ArrayList tripartiteList;

    public TripartitePresenter() {
        super(13);
    }

    public final TripartiteListActivity getActivity() {
        // The view must be a TripartiteListActivity, otherwise the cast throws ClassCastException.
        return (TripartiteListActivity) ((ActivityHolder)this.view);
    }

    /**
     * Posts with a null body, and unlike applyToken this method does not check hasDelegate()
     * first.
     */
    public final void loadThirdList(){
        BaseActivity activity = getActivity();
        getActivity().showPrompt(getActivity()
                .getString(R.string.xn_loading));
        ThirdListCallback callback = new ThirdListCallback(this,getActivity());
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/account/third-list"), null, callback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }

    /**
     * The request carries the package name, signing signature, device id and current time in
     * milliseconds. It is sent through ResultNotifier.login with an ApplyTokenCallback that holds
     * pendingType.
     */
    public final void applyToken(final int pendingType) {
        if (!hasDelegate()) return;
        TripartiteListActivity activity = getActivity();
        getActivity().showPrompt(
                getActivity().getString(R.string.xn_loading_verify_account));
        ApplyTokenReq req = new ApplyTokenReq();
        req.setPkgName(activity.getPackageName());
        req.setSign(BrowserUtil.getSignature(activity));
        req.setDeviceId(MutableStateFactory.getDeviceId(activity));
        req.setApplyTime(System.currentTimeMillis());
        try {
            ApplyTokenCallback callback = new ApplyTokenCallback(this,getActivity(), pendingType, getActivity());
            ResultNotifier.login(activity, req, callback);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            if (!hasDelegate()) return;
            getActivity().dismissPromptDialog();
            getActivity().showToast(
                    getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    public final void unbindThird(final int thirdType) {
        final BaseActivity mActivity = getActivity();
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        String tag = String.valueOf(thirdType);
        ThirdUnbindCallback callback = new ThirdUnbindCallback(this, getActivity(), tag, thirdType);
        // The body holds a single entry, such as thirdType 8, while the same type as a string goes
        // to the callback as its tag.
        HashMap<String, Object> map = new HashMap<>();
        map.put("thirdType", thirdType);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(mActivity)) {
            NetworkProxy.postJson(mActivity, RouteBuilder.buildUrl("/app/account/third-unbind"), map, callback);
        } else {
            mActivity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(mActivity);
        }
    }

    /**
     * Each has* method scans the cached list and returns true at the first entry with its type,
     * here 2. It returns false for a null or empty list.
     */
    public final boolean hasGoogle() {
        if(null != tripartiteList) {
            for(int i = 0; i < tripartiteList.size(); i++){
                TripartiteListRes.Tripartite thirdData = (TripartiteListRes.Tripartite) tripartiteList.get(i);
                if(2 == thirdData.thirdType){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan, for type 8.
     */
    public final boolean hasVk() {
        if(null != tripartiteList) {
            for(int i = 0; i < tripartiteList.size(); i++){
                TripartiteListRes.Tripartite thirdData = (TripartiteListRes.Tripartite) tripartiteList.get(i);
                if(8 == thirdData.thirdType){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan, for type 7.
     */
    public final boolean hasLine() {
        if(null != tripartiteList) {
            for(int i = 0; i < tripartiteList.size(); i++){
                TripartiteListRes.Tripartite thirdData = (TripartiteListRes.Tripartite) tripartiteList.get(i);
                if(7 == thirdData.thirdType){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan, for type 1, which ThirdListCallback removes on devices with the RU feature, so on
     * those devices this returns false after a fresh load.
     */
    public final boolean hasFacebook() {
        if(null != tripartiteList) {
            for (int i = 0; i < tripartiteList.size(); i++) {
                TripartiteListRes.Tripartite thirdData = (TripartiteListRes.Tripartite) tripartiteList.get(i);
                if (1 == thirdData.thirdType) {
                    return true;
                }
            }
        }

        return false;
    }
}
