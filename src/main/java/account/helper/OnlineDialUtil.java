package account.helper;

import android.os.Looper;
import android.util.Log;

import androidx.camera.core.processing.ShaderProvider;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.paging.UiReceiver;
import androidx.paging.ViewportHint;

import com.cloud.tupdate.interfaces.IUpdateParser;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syretro.nebula.librarybase.constant.PidConsts;
import com.syretro.nebula.process.IScanProcessorFilter;
import com.transsion.xuanniao.account.comm.widget.EmailInput$AssociationListener;

import kotlin.coroutines.CoroutineContext;

import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

/**
 * Implements several callback interfaces, mostly as empty methods, alongside static helpers.
 */
public final class OnlineDialUtil implements EmailInput$AssociationListener, OnSuccessListener, ShaderProvider, UiReceiver, IUpdateParser, IScanProcessorFilter {
    public static OnlineDialUtil instance;

    public static OnlineDialUtil fallbackInstance;

    public static void LogI(String msg) {
        DisplayUtils.i(msg, "OnlineDialUtil");
    }

    /**
     * On the main thread this returns the shared main dispatcher. On other threads it returns the
     * one stored for that thread, and throws IllegalStateException when none is stored.
     */
    public static CoroutineContext getCurrentThread() {
        CoroutineContext coroutineContext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            coroutineContext = (CoroutineContext) AndroidUiDispatcher.Main$delegate.getValue();
        }
        else {
            coroutineContext = (CoroutineContext) AndroidUiDispatcher.currentThread.get();
            if (coroutineContext == null) {
                throw new IllegalStateException("no AndroidUiDispatcher for this thread".toString());
            }
        }
        return coroutineContext;
    }

    @Override
    public void accessHint(ViewportHint viewportHint) {
    }

    @Override
    public void onAssociationVisibility(boolean visible) {
    }

    @Override
    public boolean onScanResultFilter(String pid) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        // Accepts a result only when pid equals the SYINIX_43A1S value from PidConsts.
        return Intrinsics.areEqual(pid, PidConsts.INSTANCE.getSYINIX_43A1S());
    }

    @Override
    public void onSuccess(Object result) {
        // The result carries no data; success is only logged.
        Void unused = (Void) result;
        Log.d("com.palm.id.log", "startSmsRetriever onSuccess");
    }

    @Override
    public void refresh() {
    }

    @Override
    public void retry() {
    }
}
