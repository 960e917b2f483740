/*
 * Declares the binding for the smart-control panel: one list item for noise reduction and the same
 * two view-model slots as the battery panel. A subclass supplies the setters and the refresh
 * logic.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutIntelligentControlBinding extends ViewDataBinding {

  public TwsSupportSppViewModel mTwsSupportSppViewModel;
  public TwsViewModel mTwsViewModel;

  // 降噪
  @NonNull
  public final OSListItemView livNoiseReduction;

  public TwsLayoutIntelligentControlBinding(Object object, View view,
      OSListItemView livNoiseReduction) {
    // Reserves two observable slots in the base binding for the data sources the subclass watches.
    super(object, view, 2);
    this.livNoiseReduction = livNoiseReduction;
  }

  public abstract void setTwsViewModel(@Nullable TwsViewModel twsViewModel);

  public abstract void setTwsSupportSppViewModel(@Nullable TwsSupportSppViewModel twsSupportSppViewModel);
}
