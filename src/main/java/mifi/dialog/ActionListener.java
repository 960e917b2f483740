/*
 * Callbacks that ButtonClickListener fires before it dismisses an EditTextDialog.
 */
package mifi.dialog;

public interface ActionListener {
    void onConfirm();

    void onCancel();
}
