/*
 * Abstract binding for the add-room screen. It holds the room-name EditText, the header, the
 * delete icon and the room-name list, plus typed slots for the room view model, grid layout
 * manager, item decoration, adapter and click proxy, which a concrete binding fills.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class FamilyFragmentAddRoomBinding extends ViewDataBinding {

  public final EditText etRoomName;

  public final IOTHeadView headView;

  public final ImageView ivDeleteText;

  public final RecyclerView rvRoomNameList;

  /**
   * Unlike the add-family base, these slots are typed, so reading them needs no casts.
   */
  public RoomViewModel mRoomViewModel;

  public GridLayoutManager mLayoutManager;

  public RecyclerView.ItemDecoration mItemDecoration;

  public RecyclerView.Adapter mAdapter;

  public ClickProxy mClickProxy;

  public FamilyFragmentAddRoomBinding(Object _bindingComponent, View _root,
      EditText etRoomName, IOTHeadView headView, ImageView ivDeleteText,
      RecyclerView rvRoomNameList) {
    // Declares 2 observable local fields for a subclass to register.
    super(_bindingComponent, _root, 2);
    this.etRoomName = etRoomName;
    this.headView = headView;
    this.ivDeleteText = ivDeleteText;
    this.rvRoomNameList = rvRoomNameList;
  }
}
