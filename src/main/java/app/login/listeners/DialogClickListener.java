package app.login.listeners;

import account.address.AddressHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.ir.utils.IRCallbackUtil$setCallback$1;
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

/**
 * The types of primary and secondary depend on classId. With 0 they are the login activity and an
 * account string, and with 1 an InputDialog and its callbacks. Any other value means an
 * AddressHolder and a WeakReference to a context.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object primary;
    public final Object secondary;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.primary;
                AthenaImpl instance = AthenaImpl.getInstance(activity);
                String account = (String) this.secondary;
                Bundle bundle = new Bundle();
                bundle.putString("button", "cancel");
                bundle.putString("account", account);
                instance.trackAccountEvent(bundle, "login_by_tp_button_cl");
                return;
            }
            case 1: {
                DialogKt$InputDialog$dialog$1$1$3 callbacks = (DialogKt$InputDialog$dialog$1$1$3) this.secondary;
                // With null callbacks the click does nothing at all.
                if (callbacks != null) {
                    String content = ((InputDialog) this.primary).mEditText.getText().toString();
                    // Whitespace-only input counts as blank. It goes to the cancel callback, never
                    // to confirm.
                    boolean isNullOrBlank = content == null || StringsKt.isBlank(content);
                    if (true == isNullOrBlank) {
                        LogUtil.INSTANCE.i("isNullOrBlank");
                        IRInterface iRInterface = IRSdkUtil.mIRInterface;
                        if (iRInterface != null) {
                            ((IRCallbackUtil$setCallback$1) iRInterface).showToast(R.string.ir_not_empty, callbacks.$context);
                        }
                        Function0 function0 = callbacks.$cancelCallback;
                        if (function0 != null) {
                            function0.invoke();
                        }
                    } else {
                        Function1 function1 = callbacks.$confirmCallback;
                        if (function1 != null) {
                            function1.invoke(content);
                        }
                    }
                }
                return;
            }
            default: {
                // The context is held weakly. If it has been cleared, tracking is skipped but the
                // birthday is still set.
                Reference context = (WeakReference) this.secondary;
                if (context.get() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("button", "confirm");
                    AthenaImpl.getInstance((Context) context.get()).trackAccountEvent(bundle, "modify_birthday_cl");
                }
                AddressHolder addressHolder = (AddressHolder) this.primary;
                ListenerHolder listenerHolder = (ListenerHolder) addressHolder.holder;
                // Without a listener holder the birthday is not passed to the presenter.
                if (listenerHolder != null) {
                    String birthday = (String) addressHolder.birthday;
                    ((PersonInfoActivity) listenerHolder.listener.activity).presenter.setBirthday(birthday);
                }
                return;
            }
        }
    }

    public DialogClickListener(int i, Object obj, Object obj2) {
        this.classId = i;
        this.primary = obj;
        this.secondary = obj2;
    }
}
