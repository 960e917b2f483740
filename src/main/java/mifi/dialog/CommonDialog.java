/*
 * Builds one of two simple dialogs from the same class: variant 0 is a one-button dialog, and any
 * other variant uses the progress layout. The constructor picks the layout through getLayoutId,
 * then finds the title and actionView. For variant 0, onCreate makes the window background
 * transparent and wires the button to a ClickAction that dismisses this dialog. setTitle writes
 * into the layout's title TextView.
 */
package mifi.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syretro.nebula.R;

/**
 * 各类弹窗
 */
public final class CommonDialog extends BaseDialog {

    /**
     * 0 selects the one-button layout; only 1 makes actionView a ProgressBar.
     */
    public final int variant;
    /**
     * Variant 1 holds the ProgressBar; other variants hold the dialog button, which onCreate casts
     * to TextView for variant 0.
     */
    public final View actionView;
    public final TextView titleView;
    /** Set once the constructor has looked up the variant's views. */
    public boolean initialized;

    /**
     * OneButtonDialog / ProgressDialog
     */
    public CommonDialog(Context context, int i) {
        super(context);

        variant = i;
        // BaseDialog set the layout before variant was known (as 0); other variants set theirs
        // now, before their views are looked up.
        if (i != 0) {
            setContentView(getLayoutId());
        }
        // Both layouts are expected to contain this title id.
        titleView = findViewById(R.id.tsl_tv_dialog_title);
        if (i != 1) {
            actionView = findViewById(R.id.tsl_tv_dialog_button);
            initialized = true;
        } else {
            ProgressBar bar = findViewById(R.id.tsl_progress_pb);
            // Progress is set on a 0–100 scale.
            bar.setMax(100);
            actionView = bar;
            initialized = true;
        }
    }

    @Override
    public final int getLayoutId() {
        // Every non-zero variant gets the progress layout.
        return switch (variant) {
            case 0 -> R.layout.tsl_common_one_button_dialog;
            default -> R.layout.tsl_common_progress_dialog;
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (variant) {
            case 0 -> {
                super.onCreate(savedInstanceState);
                if (getWindow() != null) {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ((TextView) actionView).setOnClickListener(new ClickAction(this, 0));
                // Touching outside does not close the one-button dialog; only its button does.
                setCanceledOnTouchOutside(false);
            }
            default -> super.onCreate(savedInstanceState);
        }
    }

    /**
     * Writes into the layout's titleView rather than Dialog's own title; both branches behave
     * alike.
     */
    @Override
    public final void setTitle(int resId) {
        switch (variant) {
            case 0 -> titleView.setText(resId);
            default -> titleView.setText(resId);
        }
    }
}
