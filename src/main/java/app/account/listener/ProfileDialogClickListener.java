package app.account.listener;


import android.content.DialogInterface;

import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;




/**
 * One click handler shared by several dialogs. $r8$classId picks the branch, and the type of
 * target depends on it: TripartiteListActivity for 0 and 1, OutboundFlowController otherwise.
 */
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final int index;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$r8$classId) {
            case 0:
                ((TripartiteListActivity) this.target).bindState.applyToken(this.index);
                return;
            case 1:
                ((TripartiteListActivity) this.target).bindState.unbindThird(this.index);
                return;
            default:
                return;
        }
    }

    /**
     * The index comes first and the branch id second, which is not the order the fields are
     * declared in.
     */
    public ProfileDialogClickListener(int i, int i2, Object obj) {
        this.$r8$classId = i2;
        this.target = obj;
        this.index = i;
    }
}
