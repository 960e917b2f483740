/*
 * Keeps the add-family form and the room section in step with a FamilyViewModel and a
 * RoomViewModel. setVariable and the observable-field callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then
 * refreshes only the views whose inputs changed, re-registering observers on the current fields.
 * Bit 0x80 marks a full bind, which also installs the text watcher and click listeners. Typing
 * flows back through FamilyNameInverseListener into mFamilyInputName, and the two click callbacks
 * reach the ClickProxy through _internalCallbackOnClick.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public final class FamilyFragmentAddFamilyBindingImpl extends FamilyFragmentAddFamilyBinding implements OnClickListener$Listener {

  /**
   * Views found by resource id rather than by binding tag, mapped to slots 7 to 10 of the bindings
   * array; slots 0 to 6 are filled from tagged views.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.status_bar, 7);
    sViewsWithIds.put(R.id.os_flt, 8);
    sViewsWithIds.put(R.id.liquid_bar, 9);
    sViewsWithIds.put(R.id.viewLine, 10);
  }
  // views
  public final TextView mboundView1;
  /**
   * mboundView4 shows the room total. mboundView5 is the add-room entry whose colour and start
   * icon depend on whether mRoomNumIsOver is true.
   */
  public final TextView mboundView4;
  public final TextView mboundView5;
  // listeners
  public final OnClickListener mCallback13;
  /**
   * Built once with ids 2 and 1; the delete icon gets mCallback12 and mboundView5 gets
   * mCallback13.
   */
  public final OnClickListener mCallback12;
  // Inverse Binding Event Handlers
  public final FamilyNameInverseListener etFamilyNameandroidTextAttrChanged = new FamilyNameInverseListener(this, 0);

  public FamilyFragmentAddFamilyBindingImpl(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds));
  }
  private FamilyFragmentAddFamilyBindingImpl(View root, Object[] bindings) {
    // Index 3 is the name EditText, 2 the delete icon, 6 the room list, and 7 to 10 the id-mapped
    // views, in the order the base nine-argument constructor expects.
    super(null, root
      , (EditText) bindings[3]
      , (ImageView) bindings[2]
      , (OSLiquidToolBar) bindings[9]
      , (OSMaskFrameLayout) bindings[8]
      , (RecyclerView) bindings[6]
      , (StatusBarView) bindings[7]
      , (View) bindings[10]
      );
    this.etFamilyName.setTag(null);
    this.ivDeleteText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.rvRoomList.setTag(null);
    setRootTag(root);
    // listeners
    mCallback13 = new OnClickListener(2, 0, this);
    mCallback12 = new OnClickListener(1, 0, this);
    // Starts from a full bind, so the first executeBindings sets every view and listener.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x80 alone already satisfies every mask tested in
        // executeBindings.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Ids 76, 28 and 14 set dirty bits 0x8, 0x10 and 0x20 and request a rebind. Id 2 only stores
    // the adapter and triggers no rebind. Any other id returns false.
    if (76 == variableId) {
      this.mRoomViewModel = (RoomViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(76);
      requestRebind();
    }
    else if (28 == variableId) {
      this.mFamilyViewModel = (FamilyViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(28);
      requestRebind();
    }
    else if (14 == variableId) {
      this.mClickProxy = (ClickProxy) variable;
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      notifyPropertyChanged(14);
      requestRebind();
    }
    else if (2 == variableId) {
      this.mAdapter = (RecyclerView.Adapter) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids match the updateRegistration calls in executeBindings: 0 is the family name field,
    // 1 the room-limit flag and 2 the room-total LiveData. Returning true makes the base class
    // request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeFamilyViewModelFamilyInputName((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeRoomViewModelMRoomNumIsOver((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeRoomViewModelMRoomNumInTotal((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFamilyViewModelFamilyInputName(ObservableField<String> FamilyViewModelFamilyInputName, int fieldId) {
    // Only field id 0, the whole-value change, marks the binding dirty; other property ids are
    // ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRoomViewModelMRoomNumIsOver(ObservableField<Boolean> RoomViewModelMRoomNumIsOver, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRoomViewModelMRoomNumInTotal(MutableLiveData<String> RoomViewModelMRoomNumInTotal, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags in one locked step means changes that arrive during this
      // pass set fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int addRoomTextColor = 0;
    RoomViewModel roomViewModel = (RoomViewModel) mRoomViewModel;
    ObservableField<Boolean> roomViewModelMRoomNumIsOver = null;
    boolean roomViewModelMRoomNumIsOverGet = false;
    String familyViewModelFamilyInputNameGet = null;
    ObservableField<String> familyViewModelFamilyInputName = null;
    MutableLiveData<String> roomViewModelMRoomNumInTotal = null;
    // When a view model is null its reads stay null and the ternaries below see false or an empty
    // name. For example, a null FamilyViewModel yields a null name, so the delete icon becomes
    // GONE.
    int deleteTextVisibility = View.VISIBLE;
    Drawable addRoomDrawable = null;
    boolean familyViewModelFamilyInputNameIsEmpty = false;
    String roomViewModelMRoomNumInTotalGet = null;
    FamilyViewModel familyViewModel = (FamilyViewModel) mFamilyViewModel;

    // 0x8a covers the room view model, its limit flag or a full bind; 0x8c covers the room view
    // model, its total or a full bind; 0x91 covers the family view model, its name field or a full
    // bind. For example, setVariable(76, …) sets 0x8, so both room blocks run and the name block
    // is skipped.
    if ((dirtyFlags & 0x8eL) != 0) {


      if ((dirtyFlags & 0x8aL) != 0) {

        if (roomViewModel != null) {
          // read roomViewModel.mRoomNumIsOver
          roomViewModelMRoomNumIsOver = roomViewModel.getMRoomNumIsOver();
        }
        // Re-registers local id 1 on the current field and drops the listener on any earlier one;
        // a null field just clears it.
        updateRegistration(1, roomViewModelMRoomNumIsOver);


        if (roomViewModelMRoomNumIsOver != null) {
          // read roomViewModel.mRoomNumIsOver.get()
          roomViewModelMRoomNumIsOverGet = ViewDataBinding.safeUnbox(roomViewModelMRoomNumIsOver.get());
        }
        // Bits from 0x100 up only mark the chosen branch in this local copy and are never written
        // back to mDirtyFlags.
        if((dirtyFlags & 0x8aL) != 0) {
          if(roomViewModelMRoomNumIsOverGet) {
                dirtyFlags |= 0xa00L;
          }
          else {
                dirtyFlags |= 0x500L;
          }
        }


        // read roomViewModel.mRoomNumIsOver.get() ? @color/primary_disable_39F : @color/primary_39F
        addRoomTextColor = roomViewModelMRoomNumIsOverGet ? ViewDataBinding.getColorFromResource(this.mboundView5, R.color.primary_disable_39F) : ViewDataBinding.getColorFromResource(this.mboundView5, R.color.primary_39F);
        // read roomViewModel.mRoomNumIsOver.get() ? @drawable/family_icon_add_gray : @drawable/family_icon_add
        addRoomDrawable = roomViewModelMRoomNumIsOverGet ? AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.family_icon_add_gray) : AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.family_icon_add);
      }
      if ((dirtyFlags & 0x8cL) != 0) {

        if (roomViewModel != null) {
          // read roomViewModel.mRoomNumInTotal
          roomViewModelMRoomNumInTotal = roomViewModel.getMRoomNumInTotal();
        }
        updateLiveDataRegistration(2, roomViewModelMRoomNumInTotal);


        if (roomViewModelMRoomNumInTotal != null) {
          // read roomViewModel.mRoomNumInTotal.getValue()
          roomViewModelMRoomNumInTotalGet = roomViewModelMRoomNumInTotal.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x91L) != 0) {


      if ((dirtyFlags & 0x91L) != 0) {

        if (familyViewModel != null) {
          // read familyViewModel.mFamilyInputName
          familyViewModelFamilyInputName = familyViewModel.getMFamilyInputName();
        }
        // The name field is registered before it is read, so a later set() on it reaches
        // onFieldChange as local id 0.
        updateRegistration(0, familyViewModelFamilyInputName);


        if (familyViewModelFamilyInputName != null) {
          // read familyViewModel.mFamilyInputName.get()
          familyViewModelFamilyInputNameGet = familyViewModelFamilyInputName.get();
        }


        // read TextUtils.isEmpty(familyViewModel.mFamilyInputName.get())
        familyViewModelFamilyInputNameIsEmpty = TextUtils.isEmpty(familyViewModelFamilyInputNameGet);
        if((dirtyFlags & 0x91L) != 0) {
          if(familyViewModelFamilyInputNameIsEmpty) {
                dirtyFlags |= 0x2000L;
          }
          else {
                dirtyFlags |= 0x1000L;
          }
        }


        // read TextUtils.isEmpty(familyViewModel.mFamilyInputName.get()) ? View.GONE : View.VISIBLE
        deleteTextVisibility = familyViewModelFamilyInputNameIsEmpty ? View.GONE : View.VISIBLE;
      }
    }
    // setText leaves the EditText alone when the text already matches, so the echo from the
    // inverse listener does not reset the cursor on each keystroke.
    if ((dirtyFlags & 0x91L) != 0) {

      TextViewBindingAdapter.setText((EditText) this.etFamilyName, familyViewModelFamilyInputNameGet);
      this.ivDeleteText.setVisibility(deleteTextVisibility);
    }
    // Runs only on a full bind. The watcher reports each edit to
    // etFamilyNameandroidTextAttrChanged, which writes the text into mFamilyInputName, sets bit
    // 0x1 and brings the new text back through the block above.
    if ((dirtyFlags & 0x80L) != 0) {

      TextViewBindingAdapter.setTextWatcher((EditText) this.etFamilyName, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, etFamilyNameandroidTextAttrChanged);
      this.ivDeleteText.setOnClickListener(mCallback12);
      // Colons in the label string are replaced by spaces.
      TextViewBindingAdapter.setText(this.mboundView1, this.mboundView1.getResources().getString(R.string.module_family_name).replace(':', ' '));
      this.mboundView5.setOnClickListener(mCallback13);
      ViewAdapter.setUpOverScroll((RecyclerView) this.rvRoomList, true);
    }
    // A null total, from a missing view model or an unset LiveData value, clears mboundView4.
    if ((dirtyFlags & 0x8cL) != 0) {

      TextViewBindingAdapter.setText(this.mboundView4, roomViewModelMRoomNumInTotalGet);
    }
    if ((dirtyFlags & 0x8aL) != 0) {

      // setCompoundDrawablesRelative draws with the drawable's current bounds, so they are set to
      // its intrinsic size first; a null drawable just removes the start icon.
      if (addRoomDrawable != null) {
        addRoomDrawable.setBounds(0, 0, addRoomDrawable.getIntrinsicWidth(), addRoomDrawable.getIntrinsicHeight());
      }
      // replace only the start drawable, keeping the other three
      Drawable[] compoundDrawables = this.mboundView5.getCompoundDrawablesRelative();
      this.mboundView5.setCompoundDrawablesRelative(addRoomDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
      this.mboundView5.setTextColor(addRoomTextColor);
    }
  }

  @Override
  public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
      // Id 1 passes the clicked view to onSelectBtnClick and id 2 calls onNavigationClick. Without
      // a ClickProxy the click is ignored, and any other id does nothing.
      switch(sourceId) {
          case 1: {
                  ClickProxy clickProxy = (ClickProxy) mClickProxy;
                  if (clickProxy != null) {
                      clickProxy.onSelectBtnClick(callbackArg_0);
                  }
                  break;
              }
          case 2: {
                  ClickProxy clickProxy = (ClickProxy) mClickProxy;
                  if (clickProxy != null) {
                      clickProxy.onNavigationClick();
                  }
                  break;
              }
      }
  }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
