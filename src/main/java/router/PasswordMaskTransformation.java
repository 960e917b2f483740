/*
 * Wraps the text in a MaskedCharSequence, which keeps a reference to the source for its length but
 * reports '*' for every character.
 */
package router;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class PasswordMaskTransformation extends PasswordTransformationMethod {

    /**
     * 将每个字符显示为 '*'
     */
    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        MaskedCharSequence maskedCharSequence = new MaskedCharSequence();
        maskedCharSequence.source = charSequence;
        return maskedCharSequence;
    }
}
