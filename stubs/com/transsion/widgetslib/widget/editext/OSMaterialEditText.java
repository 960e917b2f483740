package com.transsion.widgetslib.widget.editext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syretro.nebula.R;

/**
 * The OS material edit field as used in input dialogs: an OSMaterialEditField that can mark its
 * underline as an error and has a dialog mode.
 */
public class OSMaterialEditText extends OSMaterialEditField {
    public OSMaterialEditText(Context context) {
        super(context);
    }

    public OSMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In dialog mode the field sits on the dialog's background: the rounded field background is shown. */
    public void setDialogMode(boolean dialogMode) {
        if (dialogMode) {
            showBackgroundRoundCorner();
        }
    }

    /** The layout round the edit field and its label. */
    public View getRootLayout() {
        return findViewById(R.id.os_ef_second_root_layout);
    }

    /** Draws the underline in the error colour, or normally. */
    public void setErrorLine(boolean isError) {
        updateUnderlineView(isError);
    }

    /**
     * Updates the underline for an error; hasContent (whether the field holds text) does not
     * change its look.
     */
    public void updateUnderlineView(boolean hasContent, boolean isError) {
        updateUnderlineView(isError);
    }
}
