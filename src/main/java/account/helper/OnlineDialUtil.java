/*
 * Groups several small callback implementations in one class: a scan filter that accepts a single
 * product id, a success listener that logs the SMS retriever start, a tagged logging helper, and
 * an email-association listener that ignores visibility changes.
 */
package account.helper;

import android.util.Log;


import com.cloud.tupdate.interfaces.IUpdateParser;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syretro.nebula.librarybase.constant.PidConsts;
import com.syretro.nebula.process.IScanProcessorFilter;
import com.transsion.xuanniao.account.comm.widget.EmailInput$EmailAssociationListener;


import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

public final class OnlineDialUtil implements EmailInput$EmailAssociationListener, OnSuccessListener, IUpdateParser, IScanProcessorFilter {
    public static OnlineDialUtil instance;

    public static OnlineDialUtil fallbackInstance;

    public static void LogI(String msg) {
        DisplayUtils.i(msg, "OnlineDialUtil");
    }



    @Override
    public void onAssociationVisibility(boolean visible) {
    }

    @Override
    public boolean onScanResultFilter(String pid) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        // Accepts only an exact match with the SYINIX_43A1S id; any other pid returns false, and a
        // null pid is rejected by the check above.
        return Intrinsics.areEqual(pid, PidConsts.INSTANCE.getSYINIX_43A1S());
    }

    @Override
    public void onSuccess(Object result) {
        Void unused = (Void) result;
        Log.d("com.palm.id.log", "startSmsRetriever onSuccess");
    }


}
