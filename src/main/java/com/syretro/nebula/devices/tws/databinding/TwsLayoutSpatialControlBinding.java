/*
 * Holds the single list item of the spatial-control layout, along with the two view models and the
 * click proxy it binds to. A concrete subclass implements the setters.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutSpatialControlBinding extends ViewDataBinding {
  public final OSListItemView livSpatialAudio;

  /**
   * Current variable values, read by the concrete subclass during rebinding and assigned through
   * the setters below.
   */
  public TwsViewModel mTwsViewModel;

  public TwsSupportSppClickProxy mClickProxy;

  public TwsSupportSppViewModel mTwsSupportSppViewModel;

  public TwsLayoutSpatialControlBinding(Object _bindingComponent, View _root,
      OSListItemView livSpatialAudio) {
    // Reserves two observable-field slots for the subclass's change tracking.
    super(_bindingComponent, _root, 2);
    this.livSpatialAudio = livSpatialAudio;
  }

  /**
   * Abstract; storage and refresh behaviour come from the concrete binding.
   */
  public abstract void setTwsViewModel(TwsViewModel twsViewModel);

  public abstract void setClickProxy(TwsSupportSppClickProxy clickProxy);

  public abstract void setTwsSupportSppViewModel(
      TwsSupportSppViewModel twsSupportSppViewModel);
}
