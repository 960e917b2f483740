package app.account.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo;
import androidx.appcompat.view.menu.StandardMenuPopup;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

// The rest of LayoutWatchListener: the roles R8 merged in from appcompat's menu popups and spinner
// (ids 1 to 4), which use appcompat internals.
public final class LayoutWatchListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int classId;
    public final Object target;

    public LayoutWatchListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.classId) {
            case 1:
                final CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) this.target;
                if (cascadingMenuPopup.isShowing()) {
                    ArrayList arrayList = cascadingMenuPopup.mShowingMenus;
                    // Modal or empty menus are left as they are. A non-modal popup is re-shown to
                    // follow its anchor after layout, or dismissed once the anchor is gone or
                    // hidden.
                    if (arrayList.size() <= 0 || ((CascadingMenuInfo) arrayList.get(0)).window.mModal) {
                        return;
                    }
                    View view = cascadingMenuPopup.mShownAnchorView;
                    if (view == null || !view.isShown()) {
                        cascadingMenuPopup.dismiss();
                        return;
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((CascadingMenuInfo) it.next()).window.show();
                    }
                    return;
                }
                return;
            case 2:
                StandardMenuPopup standardMenuPopup = (StandardMenuPopup) this.target;
                if (standardMenuPopup.isShowing() && !standardMenuPopup.mPopup.mModal) {
                    View view2 = standardMenuPopup.mShownAnchorView;
                    if (view2 == null || !view2.isShown()) {
                        standardMenuPopup.dismiss();
                        return;
                    } else {
                        standardMenuPopup.mPopup.show();
                        return;
                    }
                }
                return;
            case 3:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) this.target;
                // Shows the popup once and then removes this listener, so only the first layout
                // pass acts.
                if (!appCompatSpinner.getInternalPopup().isShowing()) {
                    appCompatSpinner.mPopup.show(AppCompatSpinner.Api17Impl.getTextDirection(appCompatSpinner), AppCompatSpinner.Api17Impl.getTextAlignment(appCompatSpinner));
                }
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    AppCompatSpinner.Api16Impl.removeOnGlobalLayoutListener(viewTreeObserver, this);
                    return;
                }
                return;
            case 4:
                AppCompatSpinner.DropdownPopup dropdownPopup = (AppCompatSpinner.DropdownPopup) this.target;
                View view3 = dropdownPopup.this$0;
                WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
                // The dropdown stays open only while the spinner is attached and partly on screen.
                // Its width is recomputed before showing because the layout may have changed it.
                if (ViewCompat.Api19Impl.isAttachedToWindow(view3) && view3.getGlobalVisibleRect(dropdownPopup.mVisibleRect)) {
                    dropdownPopup.computeContentWidth();
                    dropdownPopup.show();
                    return;
                } else {
                    dropdownPopup.dismiss();
                    return;
                }
            default:
                return;
        }
    }
}
