/*
 * Declares the references for the set-control layout: eight OSListItemView rows, plus the two view
 * models and the click proxy it binds to. A concrete subclass passes in the resolved rows and
 * implements the three setters.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutSetControlBinding extends ViewDataBinding {
  public final OSListItemView livAudioManager;

  public final OSListItemView livEq;

  public final OSListItemView livFitIntro;

  public final OSListItemView livGameMode;

  public final OSListItemView livGesture;

  public final OSListItemView livInearTest;

  public final OSListItemView livLightingMode;

  public final OSListItemView livReminder;

  /**
   * Current variable values, read by the concrete subclass during rebinding and assigned through
   * the setters below.
   */
  public TwsViewModel mTwsViewModel;

  public TwsSupportSppClickProxy mClickProxy;

  public TwsSupportSppViewModel mTwsSupportSppViewModel;

  public TwsLayoutSetControlBinding(Object _bindingComponent, View _root,
      OSListItemView livAudioManager, OSListItemView livEq, OSListItemView livFitIntro,
      OSListItemView livGameMode, OSListItemView livGesture, OSListItemView livInearTest,
      OSListItemView livLightingMode, OSListItemView livReminder) {
    // Reserves five observable-field slots for the subclass's change tracking.
    super(_bindingComponent, _root, 5);
    this.livAudioManager = livAudioManager;
    this.livEq = livEq;
    this.livFitIntro = livFitIntro;
    this.livGameMode = livGameMode;
    this.livGesture = livGesture;
    this.livInearTest = livInearTest;
    this.livLightingMode = livLightingMode;
    this.livReminder = livReminder;
  }

  /**
   * Abstract; storage and refresh behaviour come from the concrete binding.
   */
  public abstract void setTwsViewModel(TwsViewModel twsViewModel);

  public abstract void setClickProxy(TwsSupportSppClickProxy clickProxy);

  public abstract void setTwsSupportSppViewModel(
      TwsSupportSppViewModel twsSupportSppViewModel);
}
