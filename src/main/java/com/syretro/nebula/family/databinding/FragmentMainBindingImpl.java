/*
 * Binds the family main screen's views to a FamilyViewModel, a click proxy and RecyclerView
 * settings using a bit mask of pending changes. setVariable and onFieldChange set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears the mask under the
 * object lock, reads only the model values whose bits are set, and pushes them to the views. Five
 * OnClickListener instances, told apart by source id, route view clicks back into
 * _internalCallbackOnClick, which forwards them to the current click proxy.
 */
package com.syretro.nebula.family.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment;
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel;
import com.syretro.nebula.family.utils.LogUtil;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.ir.IIrDeviceInfoSpi;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.transsion.iot.widget.text.IOTDotTextView;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

import java.util.List;

/**
 * Acts as both the binding and the click target of its own listeners, so each view click arrives
 * here with the source id given when its listener was created.
 */
public final class FragmentMainBindingImpl extends FragmentMainBinding implements OnClickListener$Listener {

    /**
     * Maps layout view ids to slots 14 to 23 of the bindings array, so mapBindings can place those
     * views by id.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Source id 2; set on conUser so that a click reaches the proxy's click(view).
     */
    public final OnClickListener mCallback47;
    public final OnClickListener mCallback50;
    public final OnClickListener mCallback48;
    public final OnClickListener mCallback49;
    public final OnClickListener mCallback46;
    /**
     * Pending-change bits. Bits 0 to 7 follow the observed model fields and 0x100 to 0x2000 the
     * bound variables. 0x4000 means a full rebind and is the only bit that attaches the fixed
     * click listeners.
     */
    public long mDirtyFlags;
    /**
     * Layout group shown while the device list is null or empty.
     */
    public final Group mboundView12;
    public final Group mboundView3;
    public final Group mboundView5;
    public final Group mboundView9;

    static {
        // Built once per class load and shared by every instance; the indices must stay below the
        // 24 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.liquid_bar, 14);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.iv_family_icon, 15);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.tv_user_name, 16);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.tv_user_describe, 17);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.barrier_family_user, 18);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.con_ir_top, 19);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.ir_img, 20);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.con_ir_bottom, 21);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.iv_add_device_guide, 22);
        FragmentMainBindingImpl.sViewsWithIds.put(R.id.tv_guide_text, 23);
    }

    public FragmentMainBindingImpl(View rootView) {
        // Resolves the 24 view slots from the root once, then hands them to the private
        // constructor so the array is built only one time.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 24, null, FragmentMainBindingImpl.sViewsWithIds));
    }

    // The views are mapped once and then handed to the base binding.
    private FragmentMainBindingImpl(View rootView, Object[] bindings) {
        // Slot order must match the base class parameters. For example, slot 11 becomes
        // btAddDevice, 13 becomes rvDevices and 2 becomes tvFamilyName.
        super(null, rootView, (Button) bindings[11], (View) bindings[10], (View) bindings[1], (View) bindings[6], (View) bindings[4], (TextView) bindings[8], (TextView) bindings[7], (OSLiquidToolBar) bindings[14], (RecyclerView) bindings[13], (IOTDotTextView) bindings[2]);

        // Starts with every bit set, but invalidateAll at the end of the constructor replaces this
        // with 0x4000.
        this.mDirtyFlags = -1L;
        // Each bound view's tag is cleared so that later view-tag lookups are not confused by
        // leftover layout tags.
        this.btAddDevice.setTag((Object)null);
        this.conAdd.setTag((Object)null);
        this.conFamily.setTag((Object)null);
        this.conIr.setTag((Object)null);
        this.conUser.setTag((Object)null);
        this.irDescribe.setTag((Object)null);
        this.irTitle.setTag((Object)null);
        ((ConstraintLayout) bindings[0]).setTag((Object)null);
        this.mboundView12 = (Group) bindings[12];
        this.mboundView12.setTag((Object)null);
        this.mboundView3 = (Group) bindings[3];
        this.mboundView3.setTag((Object)null);
        this.mboundView5 = (Group) bindings[5];
        this.mboundView5.setTag((Object)null);
        this.mboundView9 = (Group) bindings[9];
        this.mboundView9.setTag((Object)null);
        this.rvDevices.setTag((Object)null);
        this.tvFamilyName.setTag((Object)null);
        // Links the root view to this binding.
        this.setRootTag(rootView);
        // Listener source ids 1 to 5 must match the cases in _internalCallbackOnClick; the second
        // argument, 0, is passed the same way for all five.
        this.mCallback47 = new OnClickListener(2, 0, this);
        this.mCallback50 = new OnClickListener(5, 0, this);
        this.mCallback48 = new OnClickListener(3, 0, this);
        this.mCallback49 = new OnClickListener(4, 0, this);
        this.mCallback46 = new OnClickListener(1, 0, this);
        // Must run last, after the listeners exist, because the first binding pass attaches them
        // to the views.
        this.invalidateAll();
    }

    /**
     * Dispatches a click by source id, reading mClickProxy when the click happens. Replacing the
     * proxy therefore takes effect at once without a rebind, and a null proxy makes every click do
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(final View view, final int sourceId) {
        switch (sourceId) {
            // Source id 1 comes from conFamily, whose listener is enabled only while the family
            // pop-window is not shown.
            case 1: {
                final FamilyMainFragment.MainClickProxy mClickProxy = this.mClickProxy;
                if (mClickProxy != null) {
                    mClickProxy.onSelectBtnClick(view);
                    break;
                }
                break;
            }
            case 2: {
                final FamilyMainFragment.MainClickProxy mClickProxy = this.mClickProxy;
                if (mClickProxy != null) {
                    mClickProxy.click(view);
                    break;
                }
                break;
            }
            case 3: {
                final FamilyMainFragment.MainClickProxy mClickProxy = this.mClickProxy;
                if (mClickProxy != null) {
                    // Opens the IR main page through the IR device service, if one is available.
                    final FamilyMainFragment fragment = mClickProxy.getFragment();
                    Context requireContext;
                    try {
                        // requireContext throws if the fragment is not attached. The error is
                        // logged and the click returns early instead of crashing.
                        requireContext = fragment.requireContext();
                    }
                    catch (Exception ex) {
                        LogUtil.INSTANCE.e(fragment.getTAG() + "# gotoIrMainPage error:" + ex);
                        return;
                    }
                    // If no implementation is found the result is null and nothing opens.
                    final IIrDeviceInfoSpi iIrDeviceInfoSpi = ServiceLoaderExt.INSTANCE.loadFirstClass(IIrDeviceInfoSpi.class);
                    if (iIrDeviceInfoSpi != null) {
                        iIrDeviceInfoSpi.goIrMainPage(requireContext);
                        break;
                    }
                    break;
                }
                break;
            }
            case 4: {
                // Source id 4 comes from conAdd.
                final ClickProxy mClickProxy = this.mClickProxy;
                if (mClickProxy != null) {
                    mClickProxy.onAddBtnClick();
                    break;
                }
                break;
            }
            case 5: {
                final FamilyMainFragment.MainClickProxy mClickProxy = this.mClickProxy;
                if (mClickProxy != null) {
                    // Source id 5 comes from btAddDevice; it passes the fixed argument 2 to
                    // gotoAddDevice.
                    mClickProxy.gotoAddDevice(2);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Applies pending changes in two phases. It first reads model values for each set bit,
     * re-registering observers as it goes, and then writes to views only where the matching bits
     * are set. A model bit always combines with 0x2000 (new view model) and 0x4000 (full rebind),
     * so any of the three refreshes that view.
     */
    @Override
    public final void executeBindings() {
        String irTitleText = null;
        String irDescribeText = null;
        String familyName = null;
        boolean familyClickable = false;
        long mDirtyFlags;
        // The mask is copied and cleared under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and gets its own rebind.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The variables are read into locals once, so every step of this pass uses the same values
        // even if setVariable runs meanwhile.
        final RecyclerView.ItemDecoration mItemDecoration = this.mItemDecoration;
        final RecyclerView.Adapter mAdapter = this.mAdapter;
        final GridLayoutManager mLayoutManager = this.mLayoutManager;
        final FamilyViewModel mViewModel = this.mViewModel;
        // These defaults are used only when their section below is skipped, and in that case the
        // matching view write is skipped too.
        int emptyGroupVisibility = View.VISIBLE;
        List mList = null;
        int deviceListVisibility = View.VISIBLE;
        int loginBelow = View.VISIBLE;
        int logoutVisibility = View.VISIBLE;
        int familyBelow = View.VISIBLE;
        int loginAbove = View.VISIBLE;
        // 0x62FF covers model bits 0 to 7, the adapter bit 0x200, the view-model bit and the
        // full-rebind bit. Only these can change a model-derived value.
        if ((mDirtyFlags & 0x62FFL) != 0x0L) {
            if ((mDirtyFlags & 0x6001L) != 0x0L) {
                MutableLiveData<FamilyBean> mCurFamily = null;
                if (mViewModel != null) {
                    mCurFamily = mViewModel.getMCurFamily();
                }
                // Re-registers local field 0 on the current LiveData, or on null when there is no
                // view model, so later family changes set bit 1 through onFieldChange.
                this.updateLiveDataRegistration(0, mCurFamily);
                FamilyBean value = null;
                if (mCurFamily != null) {
                    value = mCurFamily.getValue();
                }
                if (value != null) {
                    familyName = value.getFamilyName();
                }
            }
            if ((mDirtyFlags & 0x6002L) != 0x0L) {
                ObservableField<Boolean> mFamilyPopWindowShow = null;
                if (mViewModel != null) {
                    mFamilyPopWindowShow = mViewModel.getMFamilyPopWindowShow();
                }
                this.updateRegistration(1, mFamilyPopWindowShow);
                boolean popWindowShow;
                if (mFamilyPopWindowShow != null) {
                    popWindowShow = ViewDataBinding.safeUnbox(mFamilyPopWindowShow.get());
                }
                else {
                    popWindowShow = false;
                }
                // safeUnbox turns a null Boolean into false. The family row is clickable only
                // while the pop-window flag is false, so a missing field leaves it clickable.
                familyClickable = !popWindowShow;
            }
            if ((mDirtyFlags & 0x6004L) != 0x0L) {
                ObservableField<String> mIrEntranceTitle = null;
                if (mViewModel != null) {
                    mIrEntranceTitle = mViewModel.getMIrEntranceTitle();
                }
                this.updateRegistration(2, mIrEntranceTitle);
                if (mIrEntranceTitle != null) {
                    irTitleText = mIrEntranceTitle.get();
                }
            }
            if ((mDirtyFlags & 0x6008L) != 0x0L) {
                ObservableField<String> mAddedIrDeviceCounts = null;
                if (mViewModel != null) {
                    mAddedIrDeviceCounts = mViewModel.getMAddedIrDeviceCounts();
                }
                this.updateRegistration(3, mAddedIrDeviceCounts);
                if (mAddedIrDeviceCounts != null) {
                    irDescribeText = mAddedIrDeviceCounts.get();
                }
            }
            // 0x6210 includes the adapter bit, so setting a new adapter re-reads the list and
            // hands both to setAdapter.
            if ((mDirtyFlags & 0x6210L) != 0x0L) {
                MutableLiveData mDeviceList = null;
                if (mViewModel != null) {
                    mDeviceList = mViewModel.getMDeviceList();
                }
                this.updateLiveDataRegistration(4, mDeviceList);
                if (mDeviceList != null) {
                    mList = (List) mDeviceList.getValue();
                }
                // Visibility is worked out only on a list, view-model or full-rebind change, not
                // on an adapter-only change.
                if ((mDirtyFlags & 0x6010L) != 0x0L) {
                    boolean listEmpty = false;
                    // The list counts as empty when it is null or has no items. For example, 3
                    // devices hide the empty group and show rvDevices, while null shows the group
                    // and hides rvDevices.
                    if (mList != null && mList.size() != 0) {
                        listEmpty = false;
                    }
                    else {
                        listEmpty = true;
                    }
                    if ((mDirtyFlags & 0x6010L) != 0x0L) {
                        if (listEmpty) {
                            // These bits are added only to the local copy of the mask for the rest
                            // of this pass; the field was already cleared.
                            mDirtyFlags |= 0x140000L;
                        }
                        else {
                            mDirtyFlags |= 0xA0000L;
                        }
                    }
                    if (listEmpty) {
                        emptyGroupVisibility = View.VISIBLE;
                    }
                    else {
                        emptyGroupVisibility = View.GONE;
                    }
                    if (listEmpty) {
                        deviceListVisibility = View.GONE;
                    }
                    else {
                        deviceListVisibility = View.VISIBLE;
                    }
                }
            }
            if ((mDirtyFlags & 0x6020L) != 0x0L) {
                ObservableField<Boolean> mShowIrEntrance = null;
                if (mViewModel != null) {
                    mShowIrEntrance = mViewModel.getMShowIrEntrance();
                }
                this.updateRegistration(5, mShowIrEntrance);
                boolean showIrEntrance;
                if (mShowIrEntrance != null) {
                    showIrEntrance = ViewDataBinding.safeUnbox(mShowIrEntrance.get());
                }
                else {
                    showIrEntrance = false;
                }
                if ((mDirtyFlags & 0x6020L) != 0x0L) {
                    if (showIrEntrance) {
                        mDirtyFlags |= 0x4000000L;
                    }
                    else {
                        mDirtyFlags |= 0x2000000L;
                    }
                }
                // The group in slot 9 is shown only when showIrEntrance is true; a null or missing
                // field counts as false and hides it.
                familyBelow = (showIrEntrance ? View.VISIBLE : View.GONE);
            }
            if ((mDirtyFlags & 0x6040L) != 0x0L) {
                MutableLiveData<Boolean> mLogin = null;
                if (mViewModel != null) {
                    mLogin = mViewModel.getMLogin();
                }
                this.updateLiveDataRegistration(6, mLogin);
                // A missing LiveData or a null value counts as logged out.
                final boolean loggedIn = ViewDataBinding.safeUnbox((mLogin != null) ? mLogin.getValue() : null);
                if ((mDirtyFlags & 0x6040L) != 0x0L) {
                    if (!loggedIn) {
                        mDirtyFlags |= 0x400000L;
                    }
                    else {
                        mDirtyFlags |= 0x200000L;
                    }
                }
                if ((mDirtyFlags & 0x6040L) != 0x0L) {
                    if (loggedIn) {
                        mDirtyFlags |= 0x1000000L;
                    }
                    else {
                        mDirtyFlags |= 0x800000L;
                    }
                }
                // Login state switches two groups in opposite ways. Logged in shows slot 3 and
                // hides slot 5; logged out does the reverse.
                if (!loggedIn) {
                    logoutVisibility = View.VISIBLE;
                }
                else {
                    logoutVisibility = View.GONE;
                }
                if (loggedIn) {
                    loginBelow = View.VISIBLE;
                }
                else {
                    loginBelow = View.GONE;
                }
            }
            if ((mDirtyFlags & 0x6080L) != 0x0L) {
                MutableLiveData<Boolean> mIrCountsVisibility = null;
                if (mViewModel != null) {
                    mIrCountsVisibility = mViewModel.getMIrCountsVisibility();
                }
                this.updateLiveDataRegistration(7, mIrCountsVisibility);
                // Controls only irDescribe's visibility; its text comes from the separate counts
                // field on bit 3.
                final boolean showIrCounts = ViewDataBinding.safeUnbox((mIrCountsVisibility != null) ? mIrCountsVisibility.getValue() : null);
                if ((mDirtyFlags & 0x6080L) != 0x0L) {
                    if (showIrCounts) {
                        mDirtyFlags |= 0x10000L;
                    }
                    else {
                        mDirtyFlags |= 0x8000L;
                    }
                }
                loginAbove = (showIrCounts ? View.VISIBLE : View.GONE);
            }
        }
        // Only a full rebind attaches these four listeners, since they never change. They read the
        // proxy at click time, so a proxy change needs no re-attach.
        if ((mDirtyFlags & 0x4000L) != 0x0L) {
            this.btAddDevice.setOnClickListener(this.mCallback50);
            this.conAdd.setOnClickListener(this.mCallback49);
            this.conIr.setOnClickListener(this.mCallback48);
            this.conUser.setOnClickListener(this.mCallback47);
        }
        if ((mDirtyFlags & 0x6002L) != 0x0L) {
            // Re-binds conFamily whenever the pop-window flag changes, passing familyClickable as
            // the clickable flag.
            ViewBindingAdapter.setOnClick(this.conFamily, this.mCallback46, familyClickable);
        }
        if ((mDirtyFlags & 0x6008L) != 0x0L) {
            TextViewBindingAdapter.setText(this.irDescribe, irDescribeText);
        }
        if ((mDirtyFlags & 0x6080L) != 0x0L) {
            this.irDescribe.setVisibility(loginAbove);
        }
        if ((mDirtyFlags & 0x6004L) != 0x0L) {
            TextViewBindingAdapter.setText(this.irTitle, irTitleText);
        }
        // Both views share bit 0x10, so the empty group and the list are always switched together
        // and exactly one of them is visible.
        if ((mDirtyFlags & 0x6010L) != 0x0L) {
            this.mboundView12.setVisibility(emptyGroupVisibility);
            this.rvDevices.setVisibility(deviceListVisibility);
        }
        if ((mDirtyFlags & 0x6040L) != 0x0L) {
            this.mboundView3.setVisibility(loginBelow);
            this.mboundView5.setVisibility(logoutVisibility);
        }
        if ((mDirtyFlags & 0x6020L) != 0x0L) {
            this.mboundView9.setVisibility(familyBelow);
        }
        // Runs only on a new decoration or a full rebind. The decoration value is passed to
        // CommonBindAdapter as it stands.
        if ((mDirtyFlags & 0x4100L) != 0x0L) {
            CommonBindAdapter.addItemDecoration(this.rvDevices, mItemDecoration);
        }
        if ((mDirtyFlags & 0x4400L) != 0x0L) {
            this.rvDevices.setLayoutManager((RecyclerView.LayoutManager)mLayoutManager);
        }
        // Passes both the adapter and the current list, so a change to either one reaches the
        // RecyclerView.
        if ((mDirtyFlags & 0x6210L) != 0x0L) {
            CommonBindAdapter.setAdapter(this.rvDevices, mAdapter, mList);
        }
        if ((mDirtyFlags & 0x6001L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.tvFamilyName, familyName);
        }
    }

    /**
     * Any bit left in the mask, including one from a change not yet bound, counts as pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    /**
     * Sets only the full-rebind bit. Because every view write tests 0x4000 together with its own
     * bits, this one bit refreshes everything.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16384L;
        }
        this.requestRebind();
    }

    /**
     * Called when an observed field registered under localFieldId changes. Ids 0 to 7 map to bits
     * 1 << id; for example, id 4 (device list) sets 0x10. Any other id, or a fieldId other than 0,
     * is ignored and returns false.
     */
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
            case 1: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            }
            case 2: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            }
            case 3: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            }
            case 4: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 5: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 6: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 7: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stores a layout variable by its id, sets its dirty bit, notifies listeners of the property
     * and asks for a rebind. It returns false only for an id this binding does not know.
     */
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean b = true;
        // Id 40 holds the item decoration, bit 0x100.
        if (40 == variableId) {
            this.mItemDecoration = (RecyclerView.ItemDecoration) variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            this.notifyPropertyChanged(40);
            this.requestRebind();
        }
        else if (2 == variableId) {
            this.mAdapter = (RecyclerView.Adapter) variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            this.notifyPropertyChanged(2);
            this.requestRebind();
        }
        else if (41 == variableId) {
            this.mLayoutManager = (GridLayoutManager) variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            this.notifyPropertyChanged(41);
            this.requestRebind();
        }
        else if (67 == variableId) {
            // The message model is accepted but not bound to any view.
            MessageViewModel messageModel = (MessageViewModel) variable;
        }
        else if (14 == variableId) {
            // The cast fails with ClassCastException if the value is not a MainClickProxy; a null
            // value is allowed and turns clicks into no-ops.
            this.mClickProxy = (FamilyMainFragment.MainClickProxy) variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            this.notifyPropertyChanged(14);
            this.requestRebind();
        }
        else if (93 == variableId) {
            // A new view model sets 0x2000, which makes the next pass re-read and re-register all
            // eight model fields.
            this.mViewModel = (FamilyViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            this.notifyPropertyChanged(93);
            this.requestRebind();
        }
        else {
            // Unknown ids change nothing and request no rebind.
            b = false;
        }
        return b;
    }
}
