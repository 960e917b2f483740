/*
 * Static pass-through wrappers for PrecomputedText.Params.Builder and
 * StaticLayout.Builder.setUseLineSpacingFromFallbacks, both of which need API level 28.
 * buildParams calls build() and does not return the resulting Params.
 */
package app.palm.util;

import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;

public abstract class ApiModelHelper {

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setLineSpacingFallbacks(StaticLayout.Builder builder, boolean useLineSpacingFallbacks) {
        builder.setUseLineSpacingFromFallbacks(useLineSpacingFallbacks);
    }
}
