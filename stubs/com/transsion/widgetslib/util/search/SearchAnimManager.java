package com.transsion.widgetslib.util.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.transsion.widgetslib.widget.SearchBar;

import java.lang.ref.WeakReference;

/**
 * Coordinates the move from a first page's search bar to a second (search) page: which policy
 * the transition follows and the views of the second page it animates.
 */
public final class SearchAnimManager {
    /** Curves of the second page's entry: the slide in and the fade. */
    public static final Interpolator INTER_ENTER_TRANS_SHOW_IN_B = new PathInterpolator(0.2f, 0f, 0.1f, 1f);
    public static final Interpolator INTER_ENTER_TRANS_FADE_OUT_B = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private static final long ENTER_DURATION = 350L;

    private static final SearchAnimManager INSTANCE = new SearchAnimManager();

    /** Transition policy: 0 shared search bar, 1 slide the second page in, other values policy C (no animation). */
    public int mPolicy = 2;
    public WeakReference<View> mSecondPageRootViewWR;
    public WeakReference<SearchBar> mSecondPageSearchBarWR;
    private boolean mSecondPageReCreate;

    private SearchAnimManager() {
    }

    public static SearchAnimManager getInstance() {
        return INSTANCE;
    }

    public int getActionPolicy() {
        return mPolicy;
    }

    /** Whether the second page is being recreated (e.g. after rotation) rather than entered. */
    public boolean getSecondPageReCreate() {
        return mSecondPageReCreate;
    }

    public void setSecondPageReCreate(boolean reCreate) {
        mSecondPageReCreate = reCreate;
    }

    /** Policy C: the second page appears at once, its search bar shown. */
    public void enterSearchForPolicyC() {
        View root = mSecondPageRootViewWR == null ? null : mSecondPageRootViewWR.get();
        if (root != null) {
            root.setTranslationY(0f);
            root.setAlpha(1f);
        }
        SearchBar bar = mSecondPageSearchBarWR == null ? null : mSecondPageSearchBarWR.get();
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    /** Slides the referenced view from translationY offset up to 0; null if the view is gone. */
    public static Animator generateEnterTranslationShowInAnimator(WeakReference<View> viewRef, int offset,
                                                                  Interpolator interpolator) {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offset, 0f);
        animator.setDuration(ENTER_DURATION);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Fades the second page's root view in, over the same time as its slide of offset pixels
     * (the fade does not depend on offset); null if the view is gone.
     */
    public static Animator generateEnterTranslationFadeOutAnimator(int offset, Interpolator interpolator) {
        SearchAnimManager manager = getInstance();
        View view = manager.mSecondPageRootViewWR == null ? null : manager.mSecondPageRootViewWR.get();
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(ENTER_DURATION);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
