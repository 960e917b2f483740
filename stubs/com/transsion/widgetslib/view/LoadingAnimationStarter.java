package com.transsion.widgetslib.view;

/**
 * The task LoadingView posts once it is attached: starts its loading animation when the view plays it on its own.
 * The dark-mode flag picks the animation in the widget library; the one animation here plays in both modes.
 */
public final class LoadingAnimationStarter implements Runnable {
    private final LoadingView mView;

    public LoadingAnimationStarter(LoadingView view, boolean darkMode) {
        mView = view;
    }

    @Override
    public void run() {
        if (mView.mIsAutoAnim && mView.mAnimationView != null) {
            mView.mAnimationView.playAnimation();
        }
    }
}
