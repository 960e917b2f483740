package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable link inside an agreement text (user agreement, privacy policy): a tap runs its action.
 * The link is drawn in the theme's accent colour, without underline.
 */
public final class AgreementClickSpan extends ClickableSpan {
    public final int linkColor;
    public final PerformableAction action;

    public AgreementClickSpan(Context context, PerformableAction action) {
        this.action = action;
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        this.linkColor = array.getColor(0, 0xFF1A73E8);
        array.recycle();
    }

    @Override
    public void onClick(View widget) {
        if (action != null) {
            action.performAction();
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(linkColor);
        paint.setUnderlineText(false);
    }
}
