/*
 * Full-screen page for when there is no network, inflated from xn_no_wifi_page with an
 * over-scrolling scroll view and a reload button that forwards taps to the registered
 * ReloadListener. The attached flag records whether the page sits in the activity's content root,
 * so the page is removed at most once.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;

public final class NoWifiPage extends FrameLayout {

  public boolean attached;
  public ReloadListener reloadListener;

  public NoWifiPage(Context context) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.xn_no_wifi_page, this, true);
    findViewById(R.id.reLoading).setOnClickListener(view -> {
      // With no listener set, taps are ignored.
      if (reloadListener != null) {
        reloadListener.onFinish();
      }
    });
    ((OverBoundNestedScrollView) findViewById(R.id.scrollView)).setUpOverScroll();
  }

  public final void removeFromActivity(Activity activity) {
    // Whoever adds the page must set attached to true, or nothing is removed; a second call after
    // removal does nothing.
    if (this.attached) {
      ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      contentView.removeView(this);
      this.attached = false;
    }
  }

  public void setReload(ReloadListener reloadListener) {
    this.reloadListener = reloadListener;
  }
}
