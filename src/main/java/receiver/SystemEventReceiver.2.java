package receiver;

import app.palm.util.PalmUtils;

import app.account.verify.AccountSecurityController;

import BrideVik.MultiTypeHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.engine.Jobs;
import com.syretro.nebula.devicemanager.data.receiver.BluetoothBroadcastReceiver$IBluetoothCallback;
import com.syretro.nebula.devicemanager.data.receiver.WifiApStateBroadcastReceiver$IWifiApStateCallback;
import com.syretro.nebula.devicemanager.data.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.WifiUtils;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.AuthServiceConnection;
import com.yc.pedometer.update.Updates$DfuCallback;

import hyperion.hap.IStoreManager;

import java.util.HashMap;
import java.util.Map;

import mifi.logging.CoroutineScopeFactory;
import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

import org.json.JSONObject;

/**
 * Mode 1, which R8 merged into SystemEventReceiver from play-services-base (the package-added
 * receiver of its package-private Jobs helper): no code of the app registers it.
 */
public final class SystemEventReceiver extends BroadcastReceiver {

    public final int classId;

    public final Object payload;

    public Object target;

    /**
     * Mode 1: payload is the Jobs object. target, when set, is the Context this receiver is
     * unregistered from.
     */
    public SystemEventReceiver(Jobs jobs) {
        classId = 1;
        payload = jobs;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (classId) {
            case 1:
                Uri data = intent.getData();
                // Only a data URI whose scheme-specific part is com.google.android.gms triggers;
                // an intent without data never matches.
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    ((Jobs) payload).zaa();
                    // Locked on this so reading and clearing target happen together. Once target
                    // is cleared, a later match still calls zaa but skips unregisterReceiver,
                    // which throws IllegalArgumentException for a receiver that is no longer
                    // registered.
                    synchronized (this) {
                        Context context2 = (Context) target;
                        if (context2 != null) {
                            context2.unregisterReceiver(this);
                        }
                        target = null;
                    }
                    return;
                }
                return;
        }
    }
}
