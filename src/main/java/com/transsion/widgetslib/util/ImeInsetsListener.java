/*
 * Handles each window insets dispatch on the dialog's view by reading the keyboard's inset and
 * visibility. The visibility goes to the registered block only while the manager records portrait
 * orientation. A message with the visibility, inset, live orientation and the manager's window
 * height is then passed to CoroutineScopeFactory.v, and the insets are returned unchanged.
 */
package com.transsion.widgetslib.util;

import android.content.res.Configuration;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.functions.Function1;

import mifi.logging.CoroutineScopeFactory;

import oneid.Intrinsics;

public final class ImeInsetsListener implements View.OnApplyWindowInsetsListener {

    public final InputDialogInputManager manager;

    public final Function1 block;

    public final View anchor;

    public ImeInsetsListener(InputDialogInputManager manager, Function1 function, View view) {
        this.manager = manager;
        this.block = function;
        this.anchor = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        InputDialogInputManager inputManager = this.manager;
        Intrinsics.checkNotNullParameter(inputManager, "this$0");
        Function1 block = this.block;
        Intrinsics.checkNotNullParameter(block, "$block");
        View anchor = this.anchor;
        Intrinsics.checkNotNullParameter(anchor, "$this_run");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(insets, "insets");
        // WindowInsets.Type and android.graphics.Insets need API level 30.
        Insets imeInsets = insets.getInsets(WindowInsets.Type.ime());
        Intrinsics.checkNotNullExpressionValue(imeInsets, "insets.getInsets(WindowInsets.Type.ime())");
        boolean imeVisible = insets.isVisible(WindowInsets.Type.ime());
        // The gate uses the orientation stored in the manager, which can differ from the live
        // configuration that is read below only for the message.
        if (inputManager.mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            block.invoke(Boolean.valueOf(imeVisible));
        }
        boolean portrait = true;
        if (anchor.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            portrait = false;
        }
        int windowHeight = inputManager.mWindowHeight;
        CoroutineScopeFactory.v(null, "setOnApplyWindowInsetsListener: ime visible = " + imeVisible + " ime = " + imeInsets + " " + portrait + " windowHeight = " + windowHeight);
        return insets;
    }
}
