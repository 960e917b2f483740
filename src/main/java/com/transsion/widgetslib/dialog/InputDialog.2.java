package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.view.Window;

import com.transsion.widgetslib.util.InputDialogFoldEngine;
import com.transsion.widgetslib.util.InputDialogFoldEngineWrapper;

/**
 * InputDialog's wiring of the OS widget library's fold-flip engine (InputDialogFoldEngine and its
 * wrapper, left out: they reach the Kotlin engine's private members and the ROM's fold-flip
 * properties). On a device where the engine is required it positions the dialog above the keyboard
 * itself, so the window then uses SOFT_INPUT_ADJUST_NOTHING (48). InputDialog keeps the rest.
 */
public final class InputDialog {
    public final InputDialogFoldEngineWrapper mInputDialogFoldEngineWrapper;

    public InputDialog(Context context) {
        mInputDialogFoldEngineWrapper = new InputDialogFoldEngineWrapper();
    }

    /**
     * The fold engine wrapper gets the window's context before either requireInstallFlipEngine
     * call.
     */
    public final PromptDialog create() {
        PromptDialog dialog = (PromptDialog) mBuilder.create();
        Window window = dialog.getWindow();
        final InputDialogFoldEngineWrapper engineWrapper = this.mInputDialogFoldEngineWrapper;
        Context context = window.getContext();
        engineWrapper.mContext = context;
        if (engineWrapper.requireInstallFlipEngine()) {
            engineWrapper.mInputDialogFoldEngine = new InputDialogFoldEngine(window);
        }
        // 48 is SOFT_INPUT_ADJUST_NOTHING and 16 is SOFT_INPUT_ADJUST_RESIZE. The window is
        // resized for the keyboard only when no fold engine is required.
        window.setSoftInputMode(engineWrapper.requireInstallFlipEngine() ? 48 : 16);
        return dialog;
    }
}
