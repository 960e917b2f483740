/*
 * Handles a dialog button click by the classId fixed at construction, and only id 1 does anything.
 * For id 1, primary is the InputDialog whose typed text is read, and secondary holds the context
 * and the confirm and cancel callbacks. Blank text shows a toast through the IR SDK's static
 * interface and then runs the cancel callback. Any other text goes to the confirm callback. The
 * dialog and which arguments are never used.
 */
package app.login.listeners;

import account.address.AddressHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.ir.utils.IRCallbacks;
import com.transsion.irSdk.utils.IRInterface;
import com.transsion.irSdk.utils.IRSdkUtil;
import com.transsion.irSdk.utils.LogUtil;
import com.transsion.irSdk.view.config.DialogKt$InputDialog$dialog$1$1$3;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity.InfoCallback.ListenerHolder;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import tech.belraria.lib.athena.AthenaImpl;

// The rest of DialogClickListener: the IR SDK input dialog's confirm role (id 1), which names the
// Kotlin anonymous class DialogKt$InputDialog$dialog$1$1$3 that Java
// cannot reference.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Any value other than 1 makes clicks a no-op.
     */
    public final int classId;
    public final Object primary;
    /**
     * For classId 1, primary must be the InputDialog and secondary the callbacks object, or the
     * casts in onClick throw ClassCastException.
     */
    public final Object secondary;

    public DialogClickListener(int classId, Object primary, Object secondary) {
        this.classId = classId;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 1: {
                // The cast comes before the null check, so a null secondary passes, but a non-null
                // one of another type throws.
                DialogKt$InputDialog$dialog$1$1$3 callbacks = (DialogKt$InputDialog$dialog$1$1$3) this.secondary;
                // With null callbacks the click does nothing at all.
                if (callbacks != null) {
                    String content = ((InputDialog) this.primary).mEditText.getText().toString();
                    // Whitespace-only input counts as blank. It goes to the cancel callback, never
                    // to confirm.
                    boolean isNullOrBlank = content == null || StringsKt.isBlank(content);
                    // For example, "   " is blank and goes to the toast and cancel path. " a " is
                    // not blank and reaches confirm untrimmed.
                    if (true == isNullOrBlank) {
                        LogUtil.INSTANCE.i("isNullOrBlank");
                        // With no installed interface the toast is skipped, but cancel still runs.
                        // An installed interface must be an IRCallbacks or the cast throws.
                        IRInterface iRInterface = IRSdkUtil.mIRInterface;
                        if (iRInterface != null) {
                            ((IRCallbacks) iRInterface).showToast(R.string.ir_not_empty, callbacks.$context);
                        }
                        Function0 function0 = callbacks.$cancelCallback;
                        if (function0 != null) {
                            function0.invoke();
                        }
                    } else {
                        // Each callback is optional, and a null one is skipped without error.
                        Function1 function1 = callbacks.$confirmCallback;
                        if (function1 != null) {
                            function1.invoke(content);
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
