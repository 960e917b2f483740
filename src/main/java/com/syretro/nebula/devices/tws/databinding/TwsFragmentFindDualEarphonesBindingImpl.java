package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsFindEarphonesClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFindEarphonesViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.tencent.qgame.animplayer.AnimView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OSLoadingView;

/**
 * Binding of tws_fragment_find_dual_earphones: slot 0 is the root, slots 1 to 16 are views found by
 * id. It holds the three variables and wires the back arrow and the two earbud cards; the page's
 * fragment drives the other views itself.
 */
public final class TwsFragmentFindDualEarphonesBindingImpl extends TwsFragmentFindDualEarphonesBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.av_left_vap, 1);
        sViewsWithIds.put(R.id.av_right_vap, 2);
        sViewsWithIds.put(R.id.cv_left, 3);
        sViewsWithIds.put(R.id.cv_right, 4);
        sViewsWithIds.put(R.id.head_view, 5);
        sViewsWithIds.put(R.id.iv_left, 6);
        sViewsWithIds.put(R.id.iv_left_img, 7);
        sViewsWithIds.put(R.id.iv_left_loading, 8);
        sViewsWithIds.put(R.id.iv_right, 9);
        sViewsWithIds.put(R.id.iv_right_img, 10);
        sViewsWithIds.put(R.id.iv_right_loading, 11);
        sViewsWithIds.put(R.id.tv_left_describe, 12);
        sViewsWithIds.put(R.id.tv_left_title, 13);
        sViewsWithIds.put(R.id.tv_right_describe, 14);
        sViewsWithIds.put(R.id.tv_right_title, 15);
        sViewsWithIds.put(R.id.tv_title, 16);
    }

    public TwsFragmentFindDualEarphonesBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 17, null, sViewsWithIds));
    }

    private TwsFragmentFindDualEarphonesBindingImpl(View root, Object[] bindings) {
        super(null, root, (AnimView) bindings[1], (AnimView) bindings[2], (CardView) bindings[3], (CardView) bindings[4],
                (IOTHeadView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (OSLoadingView) bindings[8],
                (ImageView) bindings[9], (ImageView) bindings[10], (OSLoadingView) bindings[11], (TextView) bindings[12],
                (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[16]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (92 == variableId) {
            mTwsViewModel = (TwsViewModel) variable;
        } else if (84 == variableId) {
            mTwsFindEarphonesViewModel = (TwsFindEarphonesViewModel) variable;
        } else if (14 == variableId) {
            mClickProxy = (TwsFindEarphonesClickProxy) variable;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // On the full rebind: the header's back arrow and each earbud's card (ring or stop that
        // earbud); the click proxy, device and battery are read when the click happens.
        if ((dirtyFlags & 0x8L) != 0) {
            headView.setOnLeftClick(v -> {
                if (mClickProxy != null) mClickProxy.getFragment().onBackPressed();
            });
            cvLeft.setOnClickListener(v -> onEarphoneClick(true));
            cvRight.setOnClickListener(v -> onEarphoneClick(false));
        }
    }

    private void onEarphoneClick(boolean left) {
        ARouterDeviceInfo device = mTwsViewModel == null ? null : mTwsViewModel.mARouterDeviceInfo;
        if (mClickProxy == null || device == null) {
            return;
        }
        TwsBatteryBean battery = mTwsFindEarphonesViewModel == null ? null
                : mTwsFindEarphonesViewModel.mTwsBatteryBeanLiveData.getValue();
        Integer level = battery == null ? null : left ? battery.getLeftBattery() : battery.getRightBattery();
        if (left) {
            mClickProxy.findByLeftEarphones(device.getMac(), level == null ? 0 : level, device.getPid(), true);
        } else {
            mClickProxy.findByRightEarphones(device.getMac(), level == null ? 0 : level, device.getPid(), true);
        }
    }
}
