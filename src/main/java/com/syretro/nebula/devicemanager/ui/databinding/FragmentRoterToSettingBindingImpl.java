/*
 * Binds a guide screen to a RouterGuideViewModel held in tvConnectTypeDesc and a ClickProxy held
 * in mViewModel. setVariable stores either one, sets its dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock. When the guide model or a full
 * rebind is pending, it picks tip text and a guide image by the model's pid sub-type and sets the
 * text's line-spacing multiplier by phone language. The header's left click goes through
 * mCallback5 to _internalCallbackOnClick, which reads mViewModel only when the click happens.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.device.IDeviceManger;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.RouterGuideViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.extension.StringExKt;
import com.syretro.nebula.librarybase.utils.LanguageUtil;
import com.transsion.iot.widget.head.IOTHeadView;

import java.util.Arrays;

import kotlin.text.StringsKt;

public final class FragmentRoterToSettingBindingImpl extends FragmentTvConnectTypeBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    /**
     * Views found by resource id rather than by binding tag: sb_status fills slot 4 and
     * btToSetting slot 5 of the six-slot array built in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sb_status, 4);
        sViewsWithIds.put(R.id.btToSetting, 5);
    }
    /**
     * Bits: 0x1 means the ClickProxy changed, 0x2 the guide model changed and 0x4 a full rebind.
     * Starting at -1 marks everything pending until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    public long mDirtyFlags = -1L;
    // views
    public final TextView mboundView3;
    // listeners
    public final OnClickListener mCallback5;

    public FragmentRoterToSettingBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private FragmentRoterToSettingBindingImpl(View root, Object[] bindings) {
        // Slots 0 to 2 go to the base class's views and slot 3 to mboundView3.
        super(null, root
            , (ConstraintLayout) bindings[0]
            , (IOTHeadView) bindings[1]
            , (ImageView) bindings[2]
            );
        // Binding tags are cleared once the views have been found.
        this.clTypeAp.setTag(null);
        ((IOTHeadView) this.ivTypeWifi).setTag(null);
        this.ivTypeAp.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(1, 1, this);
        // Queues the first full pass, so the header click, the guide text and the image are set
        // before anything calls setVariable.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits collapse into the full-rebind bit,
                // which every binding step here covers.
                mDirtyFlags = 0x4L;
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
        // Variable ids 14 and 93 are the only ones accepted; any other id leaves the fields alone
        // and returns false.
        if (14 == variableId) {
            this.mViewModel = (ClickProxy) variable;
            synchronized(this) {
                // A ClickProxy change sets only 0x1, which no binding step tests, because the
                // click handler reads mViewModel at click time.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.tvConnectTypeDesc = (RouterGuideViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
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
        // No observable fields are registered, so outside changes never mark this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits under the lock lets a setVariable made during this pass
        // queue a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouterGuideViewModel tvConnectTypeDesc = (RouterGuideViewModel) this.tvConnectTypeDesc;
        // Nonzero when the guide model changed (0x2) or a full rebind is pending (0x4). For
        // example, flags of 0x1 alone give 0 and skip the text and image; 0x2 gives 0x2 and runs
        // them.
        long guideDirtyFlags = dirtyFlags & 0x6L;
        float tvConnectLanguageRatio;
        String tipsText;
        Drawable guideDrawable;

        // With no guide model, the text and image are set to null and the multiplier to 0.0.
        if (guideDirtyFlags != 0 && tvConnectTypeDesc != null) {
            // taller line spacing for the my_ZG locale
            tvConnectLanguageRatio = StringsKt.contains(LanguageUtil.INSTANCE.getPhoneLanguage(), "my_ZG", false) ? 1.1F : 1.0F;
            String pid = tvConnectTypeDesc.mPid;
            Context application = tvConnectTypeDesc.mApplication;
            // A router sub-type formats the tip with one fixed sample name. A null pid or any
            // other sub-type uses the matter_translate_tip string as it is.
            if (pid != null && StringExKt.getDeviceSubType(pid) == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                String tipsFormat = application.getString(R.string.module_device_wifi_router_connect_wifi_tips);
                tipsText = String.format(tipsFormat, Arrays.copyOf(new Object[]{"ROUTER-xxxxxx-2.4G/5G"}, 1));
            } else {
                tipsText = application.getString(R.string.matter_translate_tip);
            }
            String drawablePid = tvConnectTypeDesc.mPid;
            Context drawableContext = tvConnectTypeDesc.mApplication;
            // Repeats the router test used for the text, so the router text is always paired with
            // the router image, and likewise for the other case.
            if (drawablePid != null && StringExKt.getDeviceSubType(drawablePid) == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                guideDrawable = drawableContext.getResources()
                        .getDrawable(R.drawable.router_icon_guide_wlan_step_2, drawableContext.getTheme());
            } else {
                guideDrawable = drawableContext.getResources()
                        .getDrawable(R.drawable.matter_icon_guide_wlan_step_2, drawableContext.getTheme());
            }
        } else {
            tipsText = null;
            tvConnectLanguageRatio = 0.0F;
            guideDrawable = null;
        }

        // The header click listener is set only on a full rebind, since mCallback5 itself never
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {
            ((IOTHeadView) this.ivTypeWifi).setOnLeftClick(this.mCallback5);
        }
        if (guideDirtyFlags != 0) {
                DeviceMangerBindAdapter.setRadiusDrawable(this.ivTypeAp, guideDrawable, 10);
                TextViewBindingAdapter.setText(this.mboundView3, tipsText);
                // Keeps the current extra spacing and replaces only the multiplier.
                this.mboundView3.setLineSpacing(this.mboundView3.getLineSpacingExtra(), tvConnectLanguageRatio);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // sourceId is ignored; with no ClickProxy set, the click does nothing.
        ClickProxy viewModel = (ClickProxy) mViewModel;
        if (viewModel != null) {
            viewModel.onNavigationClick();
        }
    }

}
