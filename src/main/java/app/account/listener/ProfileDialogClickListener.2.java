package app.account.listener;

import app.support.ValueHelpers;

import android.content.Context;
import android.content.DialogInterface;

import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity.ListenerHolder;

import io.grpc.okhttp.OutboundFlowController;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * One click handler shared by several dialogs. $r8$classId picks the branch, and the type of
 * target depends on it: TripartiteListActivity for 0 and 1, OutboundFlowController otherwise.
 */
// The rest of ProfileDialogClickListener: the gender picker's confirm (default id), whose state R8
// keeps in gRPC's OutboundFlowController (its fields are package-private there).
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final int index;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (this.$r8$classId) {
            default:
                dialogInterface.dismiss();
                OutboundFlowController outboundFlowController = (OutboundFlowController) this.target;
                // The picked item maps to a stored value by (i + 1) % 3: item 0 gives 1, item 1
                // gives 2, item 2 gives 0.
                outboundFlowController.initialWindowSize = (i + 1) % 3;
                ValueHelpers.track(AthenaImpl.getInstance((Context) outboundFlowController.frameWriter), "button", "confirm", "modify_sexual_cl");
                int i2 = outboundFlowController.initialWindowSize;
                // only report a change when the choice differs from the current one
                if (i2 != this.index) {
                    ListenerHolder listenerHolder = (ListenerHolder) outboundFlowController.connectionState;
                    // With no holder set, the new value is stored above but never passed to the
                    // presenter.
                    if (listenerHolder != null) {
                        ((PersonInfoActivity) listenerHolder.listener.activity).presenter.updateGender(i2);
                    }
                }
                return;
        }
    }
}
