package oneid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a row layout from its parent's context, after the null check that Kotlin-compiled
 * callers make on the parent.
 */
public final class ViewInflateUtil {
    private ViewInflateUtil() {
    }

    public static View inflate(ViewGroup parent, String paramName, int layoutRes, ViewGroup root,
            boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(parent, paramName);
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
