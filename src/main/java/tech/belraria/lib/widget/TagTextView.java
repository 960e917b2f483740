/*
 * Builds a TextView's text from a content string and a list of tags, each tag rendered off-screen
 * as a small styled TextView, drawn into a bitmap and set over that tag's characters as an image
 * span. The four setters only store styling and order, and they take effect at the next
 * setMultiTagAndContent call.
 */
package tech.belraria.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A text with small tag chips (for example an address's label and "default" marks). Each tag is
 * drawn as a chip in the tag text size and colour on the tag background, and set in the text with a
 * CenterImageSpan; tagsIndex 0 puts the tags before the content, any other value after it.
 */
public class TagTextView extends TextView {
    /**
     * Read only by setMultiTagAndContent; it defaults to 0, so tags come first unless set
     * otherwise.
     */
    private int tagsIndex;
    private int tagTextSizeSp = 10;
    private int tagTextColor = 0xFF000000;
    /**
     * 0 means no background: chip() then skips setBackgroundResource, since 0 is never a valid
     * resource id.
     */
    private int tagsBackgroundRes;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagsIndex(int index) {
        this.tagsIndex = index;
    }

    public void setTagTextSize(int sizeSp) {
        this.tagTextSizeSp = sizeSp;
    }

    public void setTagTextColor(int color) {
        this.tagTextColor = color;
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        this.tagsBackgroundRes = drawableRes;
    }

    public void setMultiTagAndContent(String content, List<String> tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (tagsIndex != 0 && content != null) {
            text.append(content);
        }
        if (tags != null) {
            for (String tag : tags) {
                // Every tag gets a space before it, the first one too. With tagsIndex 0, tags
                // ["Home"] and content "A", the text is " Home A", leading space included.
                text.append(' ');
                // start is taken after the space, so the span covers only the tag's characters;
                // EXCLUSIVE_EXCLUSIVE keeps later appends out of it.
                int start = text.length();
                text.append(tag);
                text.setSpan(new CenterImageSpan(chip(tag)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (tagsIndex == 0 && content != null) {
            text.append(' ').append(content);
        }
        setText(text);
    }

    private BitmapDrawable chip(String tag) {
        TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSizeSp);
        chip.setTextColor(tagTextColor);
        chip.setIncludeFontPadding(false);
        if (tagsBackgroundRes != 0) {
            chip.setBackgroundResource(tagsBackgroundRes);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the chip take its natural size from its text, font and background
        // padding.
        chip.measure(unspecified, unspecified);
        // At least 1 pixel each way, because Bitmap.createBitmap rejects a zero width or height,
        // which an empty tag with no background can give.
        int width = Math.max(1, chip.getMeasuredWidth());
        int height = Math.max(1, chip.getMeasuredHeight());
        // Layout gives the detached view its bounds, which draw needs to render it.
        chip.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        chip.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // A BitmapDrawable starts with empty bounds, so these give it the chip's pixel size.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
