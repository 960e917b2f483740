package mifi.dialog;

import android.text.Editable;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.TextInputLayout;

/*
 * Piece of InputWatcher (the rest is in InputWatcher.java). Not compiled: these cases are the text
 * watchers R8 merged in from library internals (material's ClearTextEndIconDelegate and
 * TextInputLayout, appcompat's SearchView), which read package-private/private members that only
 * compile inside those libraries; the libraries install their own watchers.
 */
public final class InputWatcher {
    public final int classId = 0;
    public final Object target = null;

    public final void afterTextChanged(Editable s) {
        switch (this.classId) {
            case 4:
                ClearTextEndIconDelegate iconDelegate = (ClearTextEndIconDelegate) this.target;
                // The clear icon is not animated while a suffix text is set.
                if (iconDelegate.textInputLayout.getSuffixText() != null) {
                    return;
                }
                iconDelegate.animateIcon(ClearTextEndIconDelegate._access$000(iconDelegate));
                return;
            case 5:
                TextInputLayout inputLayout = (TextInputLayout) this.target;
                // The label animation is suppressed while saved state is being restored.
                inputLayout.updateLabelState(!inputLayout.restoringSavedState, false);
                if (inputLayout.counterEnabled) {
                    inputLayout.updateCounter(s.length());
                }
                if (inputLayout.placeholderEnabled) {
                    inputLayout.updatePlaceholderText(s.length());
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.classId) {
            case 3:
                SearchView searchView = (SearchView) this.target;
                // Reads the view's own text rather than charSequence and stores it as the current
                // query.
                Editable text = searchView.mSearchSrcTextView.getText();
                searchView.mUserQuery = text;
                boolean isEmpty = TextUtils.isEmpty(text);
                searchView.updateSubmitButton(!isEmpty);
                int voiceVisibility = 8;
                // The voice button shows only when it is enabled, the view is expanded and the
                // text is empty; the go button is hidden in that case.
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && isEmpty) {
                    searchView.mGoButton.setVisibility(8);
                    voiceVisibility = 0;
                }
                searchView.mVoiceButton.setVisibility(voiceVisibility);
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                charSequence.toString();
                searchView.getClass();
                return;
            default:
                return;
        }
    }
}
