package mifi.coroutines;

import android.content.Context;
import android.widget.Toast;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Small helpers of the MiFi pages: a short toast, and the intercepted form of a continuation (so it
 * resumes on its dispatcher).
 */
public final class ContinuationIntercept {
    private ContinuationIntercept() {
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
