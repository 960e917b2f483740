/*
 * Follows window insets animations and, for those that animate only the soft keyboard, marks the
 * shared InputDialogInputManager as changing until the fraction reaches its end. Each matching
 * progress step also builds a message with the fraction, keyboard visibility, bottom inset and the
 * manager's offset and window height, and passes it to CoroutineScopeFactory.v. The insets are
 * returned unchanged.
 */
package com.transsion.widgetslib.util;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import mifi.logging.CoroutineScopeFactory;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;


public final class ImeAnimationCallback extends WindowInsetsAnimationCompat.Callback {

    public final InputDialogInputManager manager;

    public ImeAnimationCallback(InputDialogInputManager manager) {
        super(1);
        this.manager = manager;
    }

    @Override
    @NotNull
    public final WindowInsetsCompat onProgress(@NotNull WindowInsetsCompat insets, @NotNull List<WindowInsetsAnimationCompat> runningAnimations) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Intrinsics.checkNotNullParameter(runningAnimations, "runningAnimations");
        for (WindowInsetsAnimationCompat windowInsetsAnimationCompat : runningAnimations) {
            // The type mask must equal the IME type exactly, so an animation that moves the
            // keyboard together with other inset types is skipped.
            if (windowInsetsAnimationCompat.getTypeMask() == WindowInsetsCompat.Type.ime()) {
                boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                Intrinsics.checkNotNullExpressionValue(imeInsets, "insets.getInsets(WindowInsetsCompat.Type.ime())");
                // A fraction of 0.4 sets the flag to true and 1.0 sets it to false; this callback
                // clears it only through a progress call at exactly 1.0.
                boolean changing = !(windowInsetsAnimationCompat.getFraction() == 1.0f);
                manager.setMIsSoftInputStatusInChanging(changing);
                float fraction = windowInsetsAnimationCompat.getFraction();
                int mOffset = manager.getMOffset();
                int mWindowHeight = manager.getMWindowHeight();
                StringBuilder builder = new StringBuilder("setOnApplyWindowInsetsListener ime progress = ");
                builder.append(fraction);
                builder.append(" visible = ");
                builder.append(visible);
                builder.append(" imeInset.bottom = ");
                builder.append(imeInsets.bottom).append(" mOffset = ").append(mOffset).append("  windowHeight = ");
                CoroutineScopeFactory.v(null, builder.append(mWindowHeight).toString());
            }
        }
        return insets;
    }
}
