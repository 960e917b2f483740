/*
 * Keeps a SearchView's suggestion drop-down sized and offset to match its anchor view. Id 0 runs
 * on each layout change of the watched view and sets the drop-down's horizontal offset and width
 * from the anchor width, the search plate's left padding, and the drop-down background's padding.
 */
package androidx.appcompat.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.syretro.nebula.R;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int $r8$classId;
    public final Object target;

    public LayoutChangeHandler(Object obj, int i) {
        this.$r8$classId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int dimensionPixelSize;
        switch (this.$r8$classId) {
            case 0:
                SearchView searchView = (SearchView) this.target;
                View dropDownAnchor = searchView.mDropDownAnchor;
                // Anchor widths of 0 or 1 are skipped, so nothing is set until the anchor is wider
                // than one pixel.
                if (dropDownAnchor.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.mSearchPlate.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean isLayoutRtl = ViewUtils.isLayoutRtl(searchView);
                    // Iconified-by-default views add the icon width plus the text's left padding
                    // as an extra. Otherwise the extra is 0.
                    if (searchView.mIconifiedByDefault) {
                        dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                    } else {
                        dimensionPixelSize = 0;
                    }
                    AutoCompleteTextView autoCompleteTextView = searchView.mSearchSrcTextView;
                    // Fills rect with the drop-down background's own padding, which the offset and
                    // width below subtract or add.
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // Left-to-right offset is plate padding minus (background left padding plus
                    // extra). For example, 16 - (8 + 0) = 8. Right-to-left uses -rect.left.
                    autoCompleteTextView.setDropDownHorizontalOffset(isLayoutRtl ? -rect.left : paddingLeft - (rect.left + dimensionPixelSize));
                    // Width is anchor width plus both background paddings plus the extra, minus
                    // plate padding. For example, 300 + 8 + 8 + 0 - 16 = 300.
                    autoCompleteTextView.setDropDownWidth((dropDownAnchor.getWidth() + rect.left + rect.right + dimensionPixelSize) - paddingLeft);
                    return;
                }
                return;
            default:
                ((BottomAppBar.Behavior) this.target).getClass();
                throw null;
        }
    }
}
