/*
 * Refreshes the battery panel from two view models. The SPP view model supplies a connection flag
 * and a bean with left, right and case battery levels; the other view model supplies a feature
 * bean that says whether the case reports its battery. The setters and onFieldChange only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads
 * the LiveData values and updates only the views whose inputs changed. Low bits mark inputs (1
 * connection, 2 battery, 4 feature bean, 8 and 16 the two models, 32 everything); higher bits
 * record which way each condition went.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.librarybase.app.CommonApplication;
import com.transsion.baseanidialog.utils.PhoneUtils;
import com.transsion.iot.widget.battery.IOTBatteryView;

/** Tws电量映射 */
public final class TwsLayoutElectricityBindingImpl extends TwsLayoutElectricityBinding {
    /**
     * Starts with every bit set. The constructor then calls invalidateAll, which replaces this
     * with 32; every input mask tested in executeBindings contains 32, so the first pass evaluates
     * every block.
     */
    public long mDirtyFlags = -1L;

    public TwsLayoutElectricityBindingImpl(View rootView) {
        // Collects the layout's 15 bound views into an array, which the private constructor reads
        // by fixed index.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 15, null, null));
    }

    private TwsLayoutElectricityBindingImpl(View rootView, Object[] bindings) {
        super(null, rootView,
                (IOTBatteryView) bindings[11],
                (IOTBatteryView) bindings[1],
                (IOTBatteryView) bindings[5],
                (TextView) bindings[12],
                (TextView) bindings[2],
                (TextView) bindings[6]);
        // Each view's tag is cleared once the view is held in a field; setRootTag then ties the
        // root view to this binding, and invalidateAll schedules the first full refresh.
        bvCase.setTag(null);
        bvLeft.setTag(null);
        bvRight.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        linearLayout.setTag(null);
        boxLayout = (ConstraintLayout) bindings[10];
        boxLayout.setTag(null);
        caseIcon = (ImageView) bindings[13];
        caseIcon.setTag(null);
        caseLabel = (TextView) bindings[14];
        caseLabel.setTag(null);
        leftIcon = (ImageView) bindings[3];
        leftIcon.setTag(null);
        leftLabel = (TextView) bindings[4];
        leftLabel.setTag(null);
        rightIcon = (ImageView) bindings[7];
        rightIcon.setTag(null);
        rightLabel = (TextView) bindings[8];
        rightLabel.setTag(null);
        boxDivider = (View) bindings[9];
        boxDivider.setTag(null);
        tvCasePower.setTag(null);
        tvLeftPower.setTag(null);
        tvRightPower.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    // 盒盖图标
    public final ImageView caseIcon;
    // 盒盖标签文本
    public final TextView caseLabel;
    // 左耳图标
    public final ImageView leftIcon;
    // 左耳标签文本
    public final TextView leftLabel;
    // 盒盖布局
    public final ConstraintLayout boxLayout;
    // 右耳图标
    public final ImageView rightIcon;
    // 右耳标签文本
    public final TextView rightLabel;
    // 分割线
    public final View boxDivider;

    // Each bit of dirtyFlags marks a changed input or a branch taken while evaluating the bindings.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A change that arrives mid-pass then sets
        // fresh bits for another pass, and the pass in progress does not wipe it out.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TwsViewModel twsViewModel = this.mTwsViewModel;
        TwsBaseViewModel sppViewModel = this.mTwsSupportSppViewModel;
        // Mask 62 (battery, feature bean, either model, or all) covers every input of the case
        // panel's visibility, so the feature bean is read again whenever any of them changes.
        long funBeanFlags = dirtyFlags & 62L;
        boolean noBoxBattery;
        if (funBeanFlags != 0L) {
            MutableLiveData funBeanLiveData = twsViewModel != null ? twsViewModel.mTwsRemoteFunBean : null;
            // Slot 2 ties this LiveData to onFieldChange case 2, which sets bit 4 when the bean
            // changes.
            updateLiveDataRegistration(2, funBeanLiveData);
            FunBean funBean = funBeanLiveData != null ? (FunBean) funBeanLiveData.getValue() : null;
            // A missing bean counts the same as a support value of 0: the case is treated as not
            // reporting a battery. Bit 8388608 records that outcome and 4194304 the opposite;
            // 4194304 later decides whether the case level is read again.
            noBoxBattery = funBean == null || funBean.getSupportSybenexBoxBattery() == 0;
            if (funBeanFlags != 0L) {
                dirtyFlags |= noBoxBattery ? 8388608L : 4194304L;
            }
        } else {
            noBoxBattery = false;
        }
        int layoutDirection;
        MutableLiveData connectionLiveData;
        Boolean isConnected;
        MutableLiveData batteryLiveData;
        TwsBatteryBean batteryBean;
        Integer boxBatteryValue;
        boolean rightEmpty;
        boolean leftEmpty;
        boolean boxEmpty;
        float caseIconAlpha;
        int rightPercentValue;
        int leftPercentValue;
        int boxPercentValue;
        String rightPercentText;
        String leftPercentText;
        String boxPercentText;
        if ((dirtyFlags & 51L) != 0L) {
            // The layout direction is fetched only when the SPP view model was set or everything
            // was invalidated (mask 48). It stays 0 when that model is null.
            if ((dirtyFlags & 48L) != 0L && sppViewModel != null) {
                layoutDirection = CommonApplication.Companion.getApplication()
                        .getResources().getConfiguration().getLayoutDirection();
            } else {
                layoutDirection = 0;
            }
            long connectionFlags = dirtyFlags & 49L;
            if (connectionFlags != 0L) {
                connectionLiveData = sppViewModel != null ? sppViewModel.mIsConnected : null;
                updateLiveDataRegistration(0, connectionLiveData);
                isConnected = connectionLiveData != null ? (Boolean) connectionLiveData.getValue() : null;
                // safeUnbox turns a null Boolean into false, so a missing connection value reads
                // as disconnected, and the case icon then gets alpha 0.4 instead of 1.0.
                boolean sppConnected = ViewDataBinding.safeUnbox(isConnected);
                if (connectionFlags != 0L) {
                    dirtyFlags |= sppConnected ? 2097152L : 1048576L;
                }
                if (sppConnected) {
                    caseIconAlpha = 1.0f;
                } else {
                    caseIconAlpha = 0.4f;
                }
            } else {
                caseIconAlpha = 0.0f;
                connectionLiveData = null;
                isConnected = null;
            }
            batteryLiveData = sppViewModel != null ? sppViewModel.mTwsBatteryBeanLiveData : null;
            // Slot 1 ties the battery bean LiveData to onFieldChange case 1, which sets bit 2.
            updateLiveDataRegistration(1, batteryLiveData);
            batteryBean = batteryLiveData != null ? (TwsBatteryBean) batteryLiveData.getValue() : null;
            Integer rightBatteryObj;
            Integer leftBatteryObj;
            if (batteryBean != null) {
                rightBatteryObj = batteryBean.getRightBattery();
                leftBatteryObj = batteryBean.getLeftBattery();
                boxBatteryValue = batteryBean.getBoxBattery();
            } else {
                rightBatteryObj = null;
                leftBatteryObj = null;
                boxBatteryValue = null;
            }
            // Null levels unbox to 0, so a missing bean makes all three sides count as empty. For
            // example, left 0 and right 80 give leftEmpty true and rightEmpty false.
            rightPercentValue = ViewDataBinding.safeUnbox(rightBatteryObj);
            leftPercentValue = ViewDataBinding.safeUnbox(leftBatteryObj);
            boxPercentValue = ViewDataBinding.safeUnbox(boxBatteryValue);
            rightEmpty = rightPercentValue == 0;
            leftEmpty = leftPercentValue == 0;
            boxEmpty = boxPercentValue == 0;
            // Each empty check sets one bit of a pair. The bit for a non-empty side (65536 right,
            // 16777216 left, 268435456 case) is what later causes the connection state to be read
            // for that side.
            if ((dirtyFlags & 51L) != 0L) {
                dirtyFlags |= rightEmpty ? 131072L : 65536L;
            }
            if ((dirtyFlags & 51L) != 0L) {
                dirtyFlags |= leftEmpty ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 51L) != 0L) {
                dirtyFlags |= boxEmpty ? 536870912L : 268435456L;
            }
            // Percentage strings are built only when the battery, the SPP model or everything
            // changed (mask 50). A connection-only change leaves them null, and the text update
            // below is skipped under the same mask.
            if ((dirtyFlags & 50L) != 0L) {
                rightPercentText = PhoneUtils.getFormatPercentage(rightPercentValue);
                leftPercentText = PhoneUtils.getFormatPercentage(leftPercentValue);
                boxPercentText = PhoneUtils.getFormatPercentage(boxPercentValue);
            } else {
                boxPercentText = null;
                leftPercentText = null;
                rightPercentText = null;
            }
        } else {
            layoutDirection = 0;
            boxPercentValue = 0;
            rightEmpty = false;
            leftEmpty = false;
            boxEmpty = false;
            rightPercentValue = 0;
            leftPercentValue = 0;
            caseIconAlpha = 0.0f;
            batteryLiveData = null;
            batteryBean = null;
            connectionLiveData = null;
            isConnected = null;
            boxBatteryValue = null;
            boxPercentText = null;
            leftPercentText = null;
            rightPercentText = null;
        }
        boolean disconnected;
        // Mask 21037056 is the union of the right-not-empty, left-not-empty and case-supported
        // bits. The connection flag matters only for a side that is not already empty, because an
        // empty side is disabled either way. The case level is read again only when the case
        // reports its battery.
        if ((dirtyFlags & 21037056L) != 0L) {
            if ((dirtyFlags & 16842752L) != 0L) {
                if (sppViewModel != null) {
                    // This fetch covers passes where the connection block above did not run. For
                    // example, a battery-only change (bit 2) is outside mask 49 yet still needs
                    // the current connection state.
                    connectionLiveData = sppViewModel.mIsConnected;
                }
                updateLiveDataRegistration(0, connectionLiveData);
                if (connectionLiveData != null) {
                    isConnected = (Boolean) connectionLiveData.getValue();
                }
                boolean sppConnectedState = ViewDataBinding.safeUnbox(isConnected);
                if ((dirtyFlags & 49L) != 0L) {
                    dirtyFlags |= sppConnectedState ? 2097152L : 1048576L;
                }
                disconnected = !sppConnectedState;
            } else {
                disconnected = false;
            }
            if ((4194304L & dirtyFlags) != 0L) {
                if (sppViewModel != null) {
                    batteryLiveData = sppViewModel.mTwsBatteryBeanLiveData;
                }
                updateLiveDataRegistration(1, batteryLiveData);
                if (batteryLiveData != null) {
                    batteryBean = (TwsBatteryBean) batteryLiveData.getValue();
                }
                // When the bean is available its case level is used; otherwise the value read
                // earlier is unboxed, and null gives 0.
                boxPercentValue = ViewDataBinding.safeUnbox(
                        batteryBean != null ? batteryBean.getBoxBattery() : boxBatteryValue);
                boxEmpty = boxPercentValue == 0;
                if ((dirtyFlags & 51L) != 0L) {
                    dirtyFlags |= boxEmpty ? 536870912L : 268435456L;
                }
            }
        } else {
            disconnected = false;
        }
        long earbudFlags = dirtyFlags & 51L;
        int rightVisibility;
        int rightIconVisibility;
        int leftVisibility;
        float rightAlpha;
        float leftAlpha;
        int leftIconVisibility;
        if (earbudFlags != 0L) {
            // A side is disabled when its level is 0 or the earbuds are disconnected. With left 0,
            // right 55 and a live connection, only the left side switches to its icon with a
            // dimmed label.
            boolean rightDisabled = rightEmpty || disconnected;
            boolean leftDisabled = leftEmpty || disconnected;
            if (earbudFlags != 0L) {
                dirtyFlags |= rightDisabled ? 34359748608L : 17179874304L;
            }
            if ((dirtyFlags & 51L) != 0L) {
                dirtyFlags |= leftDisabled ? 10737418368L : 5368709184L;
            }
            // A disabled side hides its battery view and text, shows
            // its icon and dims its label to 0.4.
            rightVisibility = rightDisabled ? View.GONE : View.VISIBLE;
            rightIconVisibility = rightDisabled ? View.VISIBLE : View.GONE;
            leftVisibility = leftDisabled ? View.GONE : View.VISIBLE;
            rightAlpha = rightDisabled ? 0.4f : 1.0f;
            leftAlpha = leftDisabled ? 0.4f : 1.0f;
            leftIconVisibility = leftDisabled ? View.VISIBLE : View.GONE;
        } else {
            rightVisibility = View.VISIBLE;
            leftVisibility = View.VISIBLE;
            rightIconVisibility = View.VISIBLE;
            leftIconVisibility = View.VISIBLE;
            rightAlpha = 0.0f;
            leftAlpha = 0.0f;
        }
        long boxFlags = dirtyFlags & 62L;
        int visibility;
        if (boxFlags != 0L) {
            // The case area and its divider disappear when the case reports no battery or its
            // level is 0. For example, support 1 with the case at 0 gives GONE for both.
            boolean boxHidden = noBoxBattery || boxEmpty;
            if (boxFlags != 0L) {
                dirtyFlags |= boxHidden ? 524288L : 262144L;
            }
            visibility = boxHidden ? View.GONE : View.VISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        // Bit 268435456 means the case level is not 0, so the case's disabled state now depends on
        // the connection, which is read here in case earlier blocks skipped it.
        if ((dirtyFlags & 268435456L) != 0L) {
            if (sppViewModel != null) {
                connectionLiveData = sppViewModel.mIsConnected;
            }
            updateLiveDataRegistration(0, connectionLiveData);
            boolean connectedState = ViewDataBinding.safeUnbox(
                    connectionLiveData != null ? (Boolean) connectionLiveData.getValue() : isConnected);
            if ((dirtyFlags & 49L) != 0L) {
                dirtyFlags |= connectedState ? 2097152L : 1048576L;
            }
            disconnected = !connectedState;
        }
        long caseFlags = dirtyFlags & 51L;
        int caseVisibility;
        int caseIconVisibility;
        float caseLabelAlpha;
        if (caseFlags != 0L) {
            // The case follows the same rule as the earbuds, while its icon alpha is set from the
            // connection alone further down.
            boolean boxDisabled = boxEmpty || disconnected;
            if (caseFlags != 0L) {
                dirtyFlags |= boxDisabled ? 134251008L : 67125504L;
            }
            caseVisibility = boxDisabled ? View.GONE : View.VISIBLE;
            caseLabelAlpha = boxDisabled ? 0.4f : 1.0f;
            caseIconVisibility = boxDisabled ? View.VISIBLE : View.GONE;
        } else {
            caseVisibility = View.VISIBLE;
            caseIconVisibility = View.VISIBLE;
            caseLabelAlpha = 0.0f;
        }

        // Runs when the SPP model is set or everything is invalidated. Each battery view receives
        // the configuration's layout direction in its mDirection field, and requestLayout is then
        // called on it. With a null SPP model the direction written is 0.
        if ((dirtyFlags & 48L) != 0L) {
            IOTBatteryView bvCase = this.bvCase;
            bvCase.mDirection = layoutDirection;
            bvCase.requestLayout();
            IOTBatteryView bvLeft = this.bvLeft;
            bvLeft.mDirection = layoutDirection;
            bvLeft.requestLayout();
            IOTBatteryView bvRight = this.bvRight;
            bvRight.mDirection = layoutDirection;
            bvRight.requestLayout();
        }
        // Levels and texts are pushed together, so a battery-only change updates both the gauges
        // and the percentage labels.
        if ((dirtyFlags & 50L) != 0L) {
            this.bvCase.setMPower(boxPercentValue);
            this.bvLeft.setMPower(leftPercentValue);
            this.bvRight.setMPower(rightPercentValue);
            TextViewBindingAdapter.setText(tvCasePower, boxPercentText);
            TextViewBindingAdapter.setText(tvLeftPower, leftPercentText);
            TextViewBindingAdapter.setText(tvRightPower, rightPercentText);
        }

        if ((51L & dirtyFlags) != 0L) {
            this.bvCase.setVisibility(caseVisibility);
            this.bvLeft.setVisibility(leftVisibility);
            this.bvRight.setVisibility(rightVisibility);
            this.caseIcon.setVisibility(caseIconVisibility);
            this.leftIcon.setVisibility(leftIconVisibility);
            this.rightIcon.setVisibility(rightIconVisibility);
            this.tvCasePower.setVisibility(caseVisibility);
            this.tvLeftPower.setVisibility(leftVisibility);
            this.tvRightPower.setVisibility(rightVisibility);
            // View.setAlpha exists only from API 11, hence the version check around the label
            // alphas.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                this.caseLabel.setAlpha(caseLabelAlpha);
                this.leftLabel.setAlpha(leftAlpha);
                this.rightLabel.setAlpha(rightAlpha);
            }
        }

        // The case area and the divider always share one visibility, derived from the feature bean
        // and the case level.
        if ((62L & dirtyFlags) != 0L) {
            this.boxLayout.setVisibility(visibility);
            this.boxDivider.setVisibility(visibility);
        }

        // The case icon alpha depends only on the connection (mask 49), so a battery-only change
        // leaves it untouched.
        if ((dirtyFlags & 49L) != 0L && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.caseIcon.setAlpha(caseIconAlpha);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-bits starting value, means a refresh is still
            // pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every input mask, so the next executeBindings pass redoes every
            // block.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registrations in executeBindings: slot 0 (connection) sets bit 1,
        // slot 1 (battery bean) sets bit 2 and slot 2 (feature bean) sets bit 4. Only field id 0
        // is handled; any other id returns false and leaves the flags as they were.
        switch (localFieldId) {
            case 0:{
                MutableLiveData object0 = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (TwsLayoutElectricityBindingImpl.this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1:{
                MutableLiveData object1 = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (TwsLayoutElectricityBindingImpl.this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2:{
                MutableLiveData object2 = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (TwsLayoutElectricityBindingImpl.this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    // 92 is the binding variable id of twsViewModel, 90 that of twsSupportSppViewModel
    @Override
    public final void setTwsViewModel(@Nullable TwsViewModel twsViewModel) {
        // Bit 8 lies only in mask 62, so replacing this model refreshes the case area's visibility
        // but none of the earbud views.
        this.mTwsViewModel = twsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(92);
        requestRebind();
    }

    @Override
    public final void setTwsSupportSppViewModel(@Nullable TwsSupportSppViewModel twsSupportSppViewModel) {
        // Bit 16 lies in masks 48 to 51 and in 62, so replacing this model refreshes every view,
        // layout direction included.
        this.mTwsSupportSppViewModel = twsSupportSppViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(90);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Returns false for any id other than 92 or 90. For those two ids, an object of the wrong
        // type fails at the cast.
        boolean variableSet = true;
        if (92 == variableId) {
            setTwsViewModel((TwsViewModel) object);
        } else if (90 == variableId) {
            setTwsSupportSppViewModel((TwsSupportSppViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
