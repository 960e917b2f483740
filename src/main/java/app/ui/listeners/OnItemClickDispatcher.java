/*
 * One item-click listener shared by several lists. classId picks the behaviour and the type that
 * target is cast to. Id 0 forwards the click to an AddressTypePopup. Id 1 handles the user-center
 * options popup: option type 1 logs the user out, and any choice closes the popup. Id 2 and every
 * other id fill an AccountInput or EmailInput with the chosen email suggestion and close its
 * suggestion window. A target whose type does not match its classId throws ClassCastException.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.model.data.OptionItem;

import tech.belraria.lib.athena.AthenaImpl;

public final class OnItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int classId;

    public OnItemClickDispatcher(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        switch (this.classId) {
            case 0:
                AddressTypePopup popup = (AddressTypePopup) target;
                popup.onItemClick(parent, v, position, id);
                break;
            case 1:
                UserCenterActivity activity = (UserCenterActivity) target;
                OptionItem option = (OptionItem) activity.accountPresenter.getOptions().get(position);
                if (option != null) {
                    // Logout records a "logout_cl" event and then passes the force flag from the
                    // sdk_logout_is_force resource. The popup is dismissed whether the option is
                    // null, a logout or anything else.
                    if (option.optionType == 1) {
                        AthenaImpl.getInstance(activity).trackAccountEvent(null, "logout_cl");
                        boolean forceLogout = activity.getResources().getBoolean(R.bool.sdk_logout_is_force);
                        activity.accountPresenter.logout(forceLogout);
                    }
                    activity.popupWindow.dismiss();
                } else {
                    activity.popupWindow.dismiss();
                }
                break;
            case 2:
                AccountInput accountInput = (AccountInput) target;
                // The flag is set before setText, so it is already true when the text-change
                // callbacks that setText triggers run.
                accountInput.suppressAssociation = true;
                accountInput.setText(accountInput.associationAdapter.buildEmailAt(position));
                accountInput.associationWindow.dismiss();
                break;
            // Covers id 3 and any other value not listed above.
            default:
                EmailInput emailInput = (EmailInput) target;
                emailInput.suppressAssociation = true;
                emailInput.setText(emailInput.associationAdapter.buildEmailAt(position));
                emailInput.associationWindow.dismiss();
                break;
        }
    }
}
