/*
 * Input dialog built on BaseDialog. The constructor looks up the views and starts with confirm
 * disabled. onCreate attaches an InputWatcher with id 0, which runs the validator on each edit and
 * toggles confirm, and two ButtonClickListeners that report to listener and then dismiss. The
 * delete icon clears the field through setContent, which fires the same watcher once onCreate has
 * run. Callers assign listener and validator directly as public fields.
 */
package mifi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.nebula.R;

public final class EditTextDialog extends BaseDialog implements View.OnClickListener {
    public final TextView cancelView;
    public final TextView confirmView;
    public final EditText contentEdit;
    public final View editLine;
    public ActionListener listener;
    public TextValidator validator;
    /**
     * Field initializers run after the BaseDialog constructor has set the content view, so these
     * lookups find the inflated views.
     */
    public final TextView tipView = (TextView) findViewById(R.id.tsl_tv_dialog_tip);
    public final TextView titleView = (TextView) findViewById(R.id.tsl_tv_dialog_title);

    public EditTextDialog(Context context) {
        super(context);
        ImageView deleteView = findViewById(R.id.tsl_iv_dialog_edit_delete);
        this.contentEdit = (EditText) findViewById(R.id.tsl_et_dialog_content);
        this.cancelView = (TextView) findViewById(R.id.tsl_tv_dialog_cancle);
        this.confirmView = (TextView) findViewById(R.id.tsl_tv_dialog_confirm);
        this.editLine = findViewById(R.id.tsl_edit_line);
        // Only the id 0 watcher turns confirm back on, and only after an edit that passes the
        // validator.
        this.confirmView.setEnabled(false);
        // BaseDialog.onCreate later recomputes bottomStyle from DeviceUtils.isTablet, which
        // replaces this value.
        this.bottomStyle = true;
        this.contentEdit.requestFocus();
        deleteView.setOnClickListener(this);
    }

    @Override // mifi.dialog.BaseDialog
    public final int getLayoutId() {
        return R.layout.tsl_common_edit_dialog;
    }

    /**
     * The watcher recolors only the tip, but this also recolors the underline under the field. It
     * leaves the confirm button as it is.
     */
    public final void setErrorStyle(boolean isError) {
        int color;
        int color2;
        if (isError) {
            color = getContext().getColor(R.color.tsl_error_tip);
            this.tipView.setTextColor(color);
            color2 = getContext().getColor(R.color.tsl_input_filed_line_error_color);
            this.editLine.setBackgroundColor(color2);
            return;
        }
        color = getContext().getColor(R.color.tsl_dialog_tip_text_color);
        this.tipView.setTextColor(color);
        color2 = getContext().getColor(R.color.tsl_input_filed_line_color);
        this.editLine.setBackgroundColor(color2);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.tsl_iv_dialog_edit_delete) {
            setContent("");
        }
    }

    @Override // mifi.dialog.BaseDialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher is attached here rather than in the constructor. Text set through setContent
        // before the dialog is created is therefore not validated, and confirm stays disabled
        // until the next edit.
        this.contentEdit.addTextChangedListener(new InputWatcher(this, 0));
        this.cancelView.setOnClickListener(new ButtonClickListener(this, 0));
        this.confirmView.setOnClickListener(new ButtonClickListener(this, 1));
        // This opens the keyboard when the window gains
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void setContent(String content) {
        // Null is ignored. The cursor goes after the last character, so "abc" puts the selection
        // at 3.
        if (content != null) {
            this.contentEdit.setText(content);
            this.contentEdit.setSelection(content.length());
        }
    }

    public final String getContent() {
        // This returns an empty string rather than null when the field has no Editable.
        return this.contentEdit.getText() == null ? "" : this.contentEdit.getText().toString();
    }
}
