/*
 * Contract that EditTextDialog runs on every edit to toggle confirm.
 */
package mifi.dialog;

import android.text.Editable;

public interface TextValidator {
    boolean validate(Editable editable);
}
