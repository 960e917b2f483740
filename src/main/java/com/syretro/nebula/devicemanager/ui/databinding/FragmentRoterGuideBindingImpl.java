/*
 * Drives a device connect-guide screen from a RouterGuideViewModel kept in viewHeadBg and a
 * ClickProxy kept in mLoginViewModel. setVariable, and the canGoNext LiveData observed in slot 0,
 * set bits in mDirtyFlags. executeBindings clears those bits under the lock. It picks guide text
 * and image by the device sub type of the view model's mPid, picks line spacing by phone language,
 * and enables the TwoButtonView's top button from canGoNext. The header's left click goes through
 * mCallback19 to _internalCallbackOnClick, which calls onNavigationClick on the ClickProxy.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.device.IDeviceManger;
import com.syretro.nebula.devicemanager.ui.viewmodel.RouterGuideViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.extension.StringExKt;
import com.syretro.nebula.librarybase.utils.LanguageUtil;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

import kotlin.text.StringsKt;

public final class FragmentRoterGuideBindingImpl extends MineFragmentBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    /**
     * The status bar (slot 5) and the checkbox (slot 6) have no bound expressions; they are only
     * located and handed to the superclass.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sb_status, 5);
        sViewsWithIds.put(R.id.cbConfirm, 6);
    }
    // views
    public final TextView mboundView3;
    // listeners
    public final OnClickListener mCallback19;

    public FragmentRoterGuideBindingImpl(View root) {
        // Seven slots, 0 to 6; slot 0 is the root ConstraintLayout and slot 3 the guide text,
        // which stays in this class as mboundView3.
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private FragmentRoterGuideBindingImpl(View root, Object[] bindings) {
        // The casts below show what each superclass field holds: itemViewAbout a TwoButtonView,
        // ivUserInfoArrow a ConstraintLayout, ivUserInfoBg an IOTHeadView and ivUserAvatar an
        // ImageView.
        super(null, root
            , (com.syretro.nebula.librarybase.widget.TwoButtonView) bindings[4]
            , (android.widget.CheckBox) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.transsion.iot.widget.head.IOTHeadView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.syretro.nebula.librarybase.widget.StatusBarView) bindings[5]
            );
        ((TwoButtonView) this.itemViewAbout).setTag(null);
        ((ConstraintLayout) this.ivUserInfoArrow).setTag(null);
        ((IOTHeadView) this.ivUserInfoBg).setTag(null);
        ((ImageView) this.ivUserAvatar).setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(1, 1, this);
        // Flag 0x8 falls inside masks 0xd, 0x8 and 0xc, so the first pass computes and applies
        // everything, including the header click.
        invalidateAll();
    }

    /**
     * Resets the flags to 0x8 alone, which is still enough to run every step of executeBindings.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Id 14 sets a ClickProxy (bit 0x2) and id 93 a RouterGuideViewModel (bit 0x4); other ids
        // return false. Bit 0x2 lies in none of the masks tested in executeBindings, so a new
        // ClickProxy changes no view; the click callback reads the field when the click happens.
        boolean variableSet = true;
        if (14 == variableId) {
            this.mLoginViewModel = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.viewHeadBg = (RouterGuideViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the canGoNext LiveData registered in executeBindings; a change there with
        // fieldId 0 sets bit 0x1 and returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeViewHeadBgCanGoNext((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewHeadBgCanGoNext(MutableLiveData ViewHeadBgCanGoNext, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock keeps any change made during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float mboundView3AndroidLineSpacingMultiplierMboundView3AndroidLineSpacingExtraAndroidDimenMbox_line_spacing_1 = 0.0f;
        RouterGuideViewModel viewHeadBg = (RouterGuideViewModel) this.viewHeadBg;
        String viewHeadBgGetAddDeviceGuideToString = null;
        java.lang.Boolean viewHeadBgCanGoNextGetValue = null;
        MutableLiveData viewHeadBgCanGoNext = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewHeadBgCanGoNextGetValue = false;
        android.graphics.drawable.Drawable viewHeadBgGetAddDeviceLogoToDrawableViewHeadBgGetApplicationGetDrawable_int90_android_content_context_Theme = null;

        // 0xd means canGoNext changed, the view model was replaced, or a full pass.
        if ((dirtyFlags & 0xdL) != 0) {


                // 0xc: text, image and spacing depend only on the view model and the language, so
                // a canGoNext change alone (bit 0x1) skips this block.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (viewHeadBg != null) {
                            // read kotlin.text.StringsKt.contains(com.syretro.nebula.librarybase.utils.LanguageUtil.INSTANCE.getPhoneLanguage(), "my_ZG", false)
                            boolean containsPhoneLanguageMyZG1Boolean0 = StringsKt.contains(LanguageUtil.INSTANCE.getPhoneLanguage(), "my_ZG", false);

                            // read kotlin.text.StringsKt.contains(com.syretro.nebula.librarybase.utils.LanguageUtil.INSTANCE.getPhoneLanguage(), "my_ZG", false) ? 1.1f : 1.0f
                            mboundView3AndroidLineSpacingMultiplierMboundView3AndroidLineSpacingExtraAndroidDimenMbox_line_spacing_1 = ((containsPhoneLanguageMyZG1Boolean0) ? (1.1f) : (1.0f));

                            // device sub type 11 gets the router guide, every other device the matter guide
                            String pid = viewHeadBg.mPid;
                            Context application = viewHeadBg.mApplication;
                            // A null mPid counts as non-router. For the router sub type the three
                            // tip strings are joined with newlines, so tip 1, tip 2 and tip 3
                            // appear on separate lines.
                            if (pid != null && StringExKt.getDeviceSubType(pid) == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                                viewHeadBgGetAddDeviceGuideToString = application.getString(R.string.module_device_wifi_router_connect_tip_1)
                                        + "\n" + application.getString(R.string.module_device_wifi_router_connect_tip_2)
                                        + "\n" + application.getString(R.string.module_device_wifi_router_connect_tip_3);
                            } else {
                                viewHeadBgGetAddDeviceGuideToString = application.getString(R.string.matter_connect_tip);
                            }

                            String logoPid = viewHeadBg.mPid;
                            Context logoApplication = viewHeadBg.mApplication;
                            // Uses the same sub type test as the text, so text and image come from
                            // the same branch; the drawable is loaded against the application's
                            // theme.
                            if (logoPid != null && StringExKt.getDeviceSubType(logoPid) == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                                viewHeadBgGetAddDeviceLogoToDrawableViewHeadBgGetApplicationGetDrawable_int90_android_content_context_Theme = logoApplication.getResources()
                                        .getDrawable(R.drawable.router_icon_guide_wlan_step_1, logoApplication.getTheme());
                            } else {
                                viewHeadBgGetAddDeviceLogoToDrawableViewHeadBgGetApplicationGetDrawable_int90_android_content_context_Theme = logoApplication.getResources()
                                        .getDrawable(R.drawable.matter_icon_guide_wlan_step_1, logoApplication.getTheme());
                            }
                        }
                }
            // canGoNext is read on every pass that reaches this block; with a null view model the
            // observer is cleared and the value stays null.
            if (viewHeadBg != null) {
                // read viewHeadBg.canGoNext
                viewHeadBgCanGoNext = viewHeadBg.canGoNext;
            }
            updateLiveDataRegistration(0, viewHeadBgCanGoNext);


            if (viewHeadBgCanGoNext != null) {
                // read viewHeadBg.canGoNext.getValue()
                viewHeadBgCanGoNextGetValue = (java.lang.Boolean) viewHeadBgCanGoNext.getValue();
            }
            // A null value unboxes to false, so the top button stays disabled until canGoNext
            // holds true.
            androidxDatabindingViewDataBindingSafeUnboxViewHeadBgCanGoNextGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewHeadBgCanGoNextGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            ((TwoButtonView) this.itemViewAbout).setTopBtnEnable(androidxDatabindingViewDataBindingSafeUnboxViewHeadBgCanGoNextGetValue);
        }
        // Only a full invalidation wires the header's left click, because setVariable never sets
        // 0x8.
        if ((dirtyFlags & 0x8L) != 0) {

            ((IOTHeadView) this.ivUserInfoBg).setOnLeftClick(mCallback19);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Rounds the chosen drawable with radius 10 and shows the guide text; with a null view
            // model both values are null.
            com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter.setRadiusDrawable((ImageView) this.ivUserAvatar, viewHeadBgGetAddDeviceLogoToDrawableViewHeadBgGetApplicationGetDrawable_int90_android_content_context_Theme, 10);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewHeadBgGetAddDeviceGuideToString);
            // Keeps the view's current extra spacing and changes only the multiplier computed
            // above.
            this.mboundView3.setLineSpacing(this.mboundView3.getLineSpacingExtra(), mboundView3AndroidLineSpacingMultiplierMboundView3AndroidLineSpacingExtraAndroidDimenMbox_line_spacing_1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View sourceView, int callbackArg_0) {
        // localize variables for thread safety
        // mLoginViewModel != null
        boolean mLoginViewModelJavaLangObjectNull = false;
        // mLoginViewModel
        ClickProxy mLoginViewModel = (ClickProxy) this.mLoginViewModel;


        // Reads the field once so the check and the call use the same object; a null ClickProxy
        // makes the click do nothing.
        mLoginViewModelJavaLangObjectNull = (mLoginViewModel) != (null);
        if (mLoginViewModelJavaLangObjectNull) {




            mLoginViewModel.onNavigationClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): viewHeadBg.canGoNext
        flag 1 (0x2L): mClickProxy
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
