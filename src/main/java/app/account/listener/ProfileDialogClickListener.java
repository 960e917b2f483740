package app.account.listener;


import android.content.Context;
import android.content.DialogInterface;

import app.account.ui.GenderDialogHolder;
import app.support.ValueHelpers;

import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.center.view.ListenerHolder;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;

import tech.belraria.lib.athena.AthenaImpl;




/**
 * One click handler shared by several dialogs. classId picks the branch, and the type of
 * target depends on it: TripartiteListActivity for 0 and 1, GenderDialogHolder otherwise.
 */
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final int index;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0:
                // The unbind dialog's confirm.
                ((TripartiteListActivity) this.target).bindState.unbindThird(this.index);
                return;
            case 1:
                // The bind dialog's "open": the bind page needs a token first.
                ((TripartiteListActivity) this.target).bindState.applyToken(this.index);
                return;
            default:
                dialog.dismiss();
                GenderDialogHolder outboundFlowController = (GenderDialogHolder) this.target;
                // The picked item maps to a stored value by (which + 1) % 3: item 0 gives 1, item 1
                // gives 2, item 2 gives 0.
                outboundFlowController.initialWindowSize = (which + 1) % 3;
                ValueHelpers.track(AthenaImpl.getInstance((Context) outboundFlowController.frameWriter), "button", "confirm", "modify_sexual_cl");
                int gender = outboundFlowController.initialWindowSize;
                // only report a change when the choice differs from the current one
                if (gender != this.index) {
                    ListenerHolder listenerHolder = (ListenerHolder) outboundFlowController.connectionState;
                    // With no holder set, the new value is stored above but never passed to the
                    // presenter.
                    if (listenerHolder != null) {
                        ((PersonInfoActivity) listenerHolder.listener.target).presenter.updateGender(gender);
                    }
                }
                return;
        }
    }

    /**
     * The index comes first and the branch id second, which is not the order the fields are
     * declared in.
     */
    public ProfileDialogClickListener(int index, int classId, Object target) {
        this.classId = classId;
        this.target = target;
        this.index = index;
    }
}
