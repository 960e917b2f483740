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
import com.transsion.xuanniao.account.comm.widget.EmailInput$EmailAssociationListener;

import kotlin.coroutines.CoroutineContext;

import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

/**
 * Implements several callback interfaces, mostly as empty methods, alongside static helpers.
 */
// The rest of OnlineDialUtil: Compose's UI dispatcher lookup, a Paging UiReceiver and a CameraX
// ShaderProvider (their internals), merged in by R8.
public final class OnlineDialUtil implements ShaderProvider, UiReceiver {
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
    public void refresh() {
    }

    @Override
    public void retry() {
    }
}
