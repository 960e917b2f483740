package mifi.dialog;

import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.view.BasePickerView;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.google.android.material.textfield.TextInputLayout;

/*
 * Piece of ClickAction (the rest is in ClickAction.java). Not compiled: the click variants 4 to 10
 * that R8 merged in from library views; they reach package-private or private members of AppCompat's AlertController and Toolbar presenter, Material's
 * MaterialCalendar and end-icon delegates, and the absent pickerview library.
 */
public final class ClickAction implements View.OnClickListener {
    public final int variant;
    public Object target;

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 4 -> {
                // Sends message 1 with the dialog through the controller's handler. It runs after
                // this click returns, not inline.
                AlertController controller = (AlertController) target;
                controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
            }

            case 5 -> {
                MenuItemImpl item = null;
                // The toolbar may have no expanded presenter or no expanded item; either way the
                // click does nothing.
                Toolbar.ExpandedActionViewMenuPresenter presenter = ((Toolbar)target).mExpandedMenuPresenter;
                if (presenter != null) {
                    item = presenter.mCurrentExpandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                }
            }

            case 6 -> {
                ((BasePickerView)target).dismiss();
            }

            case 7 -> {
                ((MaterialCalendar)target).toggleVisibleSelector();
            }

            case 8 -> {
                // Clearing the text alone leaves the end icon state stale, so the icon is
                // refreshed right after.
                Editable text = ((ClearTextEndIconDelegate)target).textInputLayout.getEditText().getText();
                if (text != null) {
                    text.clear();
                }
                TextInputLayout textInputLayout = ((ClearTextEndIconDelegate)target).textInputLayout;
                textInputLayout.refreshIconDrawableState(textInputLayout.endIconView, textInputLayout.endIconTintList);
            }

            case 9 -> {
                AutoCompleteTextView exposeDropDownList = (AutoCompleteTextView)((DropdownMenuEndIconDelegate)target).textInputLayout.getEditText();
                DropdownMenuEndIconDelegate._access$500((DropdownMenuEndIconDelegate)target, exposeDropDownList);
            }

            case 10 -> {
                EditText editText = ((PasswordToggleEndIconDelegate)target).textInputLayout.getEditText();
                if (editText != null) {
                    // Read before the transformation changes, because swapping it moves the
                    // cursor.
                    int selection = editText.getSelectionEnd();
                    boolean visible = PasswordToggleEndIconDelegate._access$000((PasswordToggleEndIconDelegate)target);
                    // When the delegate reports the password as visible, the plain-text method is
                    // used; otherwise the text is masked.
                    if (visible) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // We need to re-apply the selection after the Transformation has been applied...
                    if (selection >= 0) {
                        // getSelectionEnd() returns -1 when there is no selection, so only a real
                        // position is restored.
                        editText.setSelection(selection);
                    }
                    TextInputLayout textInputLayout = ((PasswordToggleEndIconDelegate)target).textInputLayout;
                    textInputLayout.refreshIconDrawableState(textInputLayout.endIconView, textInputLayout.endIconTintList);
                }
            }

            default -> {
            }
        }
    }
}
