package app.account.ui;

import app.support.ValueHelpers;

import account.address.DatePickerTarget;

import app.account.verify.AccountSecurityController;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.transsion.http.support.f;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.pwd.view.SettingVerifyPwdActivity;

import io.grpc.okhttp.OutboundFlowController;

import kotlin.jvm.functions.Function0;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * classId picks the action, and target must be the type that case casts to.
 */
// The rest of ActionClickListener: the gender picker's cancel (id 0), whose state R8 keeps in
// gRPC's OutboundFlowController (its fields are package-private there).
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (this.classId) {
            case 0:
                // The frameWriter field holds the Context used for tracking.
                ValueHelpers.track(AthenaImpl.getInstance((Context) ((OutboundFlowController) obj).frameWriter), "button", "cancel", "modify_sexual_cl");
                return;
        }
    }
}
