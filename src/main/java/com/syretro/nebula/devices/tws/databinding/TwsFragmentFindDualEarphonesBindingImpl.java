/*
 * Turns the find view model's four LiveData flags into the dual-earbud find page, and card taps
 * into ring requests on the click proxy. Each change is recorded as a bit in mDirtyFlags under the
 * binding's lock. The requested rebind runs executeBindings, which takes and clears those bits and
 * rebinds only the earbud whose bits are set. Binding an earbud registers its two LiveData again
 * under fixed local field ids, so their later changes come back through onFieldChange as the
 * matching bits. The tws view model and click proxy are read only at tap time, so setting them
 * starts no rebind.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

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
 * id. It holds the three variables, wires the back arrow and the two earbud cards, and shows each
 * earbud's state from the find view model as the single page's binding does: its spinner while
 * connecting, its wave, pause icon and text while ringing, and a highlighted card in either state.
 */
public final class TwsFragmentFindDualEarphonesBindingImpl extends TwsFragmentFindDualEarphonesBinding {
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills; the slots must
     * match the casts in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits 0x1 to 0x8 are the four LiveData fields, 0x10 a new find view model and 0x20 the full
     * rebind; it starts with every bit set until the constructor's invalidateAll narrows it.
     */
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
        // 17 is the array size: slot 0 for the root plus slots 1 to 16.
        this(root, ViewDataBinding.mapBindings(null, root, 17, null, sViewsWithIds));
    }

    private TwsFragmentFindDualEarphonesBindingImpl(View root, Object[] bindings) {
        super(null, root, (AnimView) bindings[1], (AnimView) bindings[2], (CardView) bindings[3], (CardView) bindings[4],
                (IOTHeadView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (OSLoadingView) bindings[8],
                (ImageView) bindings[9], (ImageView) bindings[10], (OSLoadingView) bindings[11], (TextView) bindings[12],
                (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[16]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first bind, which wires the click listeners and shows both earbuds from
        // whatever variables are set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is needed, since both earbud masks in executeBindings
            // include 0x20.
            mDirtyFlags = 0x20L;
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
        // Only these three variable ids are accepted; any other id returns false so the caller
        // knows it was not bound here.
        if (92 == variableId) {
            mTwsViewModel = (TwsViewModel) variable;
        } else if (84 == variableId) {
            mTwsFindEarphonesViewModel = (TwsFindEarphonesViewModel) variable;
            // The find view model's four states are read again from the new one.
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            requestRebind();
        } else if (14 == variableId) {
            mClickProxy = (TwsFindEarphonesClickProxy) variable;
        } else {
            return false;
        }
        return true;
    }

    /** Local field ids 0 to 3 (isLeftConnect, isRightConnect, isLeftRing, isRightRing) mark dirty bits 0x1 to 0x8. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 on local fields 0 to 3 is handled. For example, local field 2 (the left
        // ring flag) sets bit 1L << 2 = 0x4.
        if (localFieldId < 0 || localFieldId > 3 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags together under the lock means a change arriving during
            // the bind sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // On the full rebind: the header's back arrow and each earbud's card (ring or stop that
        // earbud); the click proxy, device and battery are read when the click happens.
        if ((dirtyFlags & 0x20L) != 0) {
            headView.setOnLeftClick(v -> {
                if (mClickProxy != null) mClickProxy.getFragment().onBackPressed();
            });
            cvLeft.setOnClickListener(v -> onEarphoneClick(true));
            cvRight.setOnClickListener(v -> onEarphoneClick(false));
        }
        TwsFindEarphonesViewModel findViewModel = mTwsFindEarphonesViewModel;
        // 0x35 is 0x20, 0x10, 0x4 and 0x1: a full rebind, a new find view model, or a change to
        // the left ring or left connect flag.
        if ((dirtyFlags & 0x35L) != 0) {
            bindEarbud(0, 2, findViewModel == null ? null : findViewModel.isLeftConnect(),
                    findViewModel == null ? null : findViewModel.isLeftRing(),
                    cvLeft, avLeftVap, ivLeft, ivLeftLoading, tvLeftTitle, tvLeftDescribe);
        }
        // 0x3a is 0x20, 0x10, 0x8 and 0x2: the same triggers with the right earbud's flags.
        if ((dirtyFlags & 0x3aL) != 0) {
            bindEarbud(1, 3, findViewModel == null ? null : findViewModel.isRightConnect(),
                    findViewModel == null ? null : findViewModel.isRightRing(),
                    cvRight, avRightVap, ivRight, ivRightLoading, tvRightTitle, tvRightDescribe);
        }
    }

    /**
     * One earbud's card: the spinner shows only while it connects (its ring icon keeps its place),
     * the wave and the pause icon only while it rings; the card is highlighted with white texts in
     * either state, white with dark texts when idle.
     */
    private void bindEarbud(int connectField, int ringField, MutableLiveData<Boolean> connect,
                            MutableLiveData<Boolean> ring, CardView card, AnimView wave, ImageView status,
                            OSLoadingView loading, TextView title, TextView describe) {
        // The local field ids passed in (0 and 2 for the left earbud, 1 and 3 for the right)
        // decide which dirty bit onFieldChange sets later.
        updateLiveDataRegistration(connectField, connect);
        updateLiveDataRegistration(ringField, ring);
        // safeUnbox turns a missing view model, LiveData or value into false, so the earbud shows
        // as idle.
        boolean connecting = ViewDataBinding.safeUnbox(connect == null ? null : connect.getValue());
        boolean ringing = ViewDataBinding.safeUnbox(ring == null ? null : ring.getValue());
        boolean highlighted = connecting || ringing;
        loading.setVisibility(connecting ? View.VISIBLE : View.GONE);
        // If both flags are true, connecting wins: the spinner covers the icon and the describe
        // text says connecting, though the wave still shows.
        status.setVisibility(connecting ? View.INVISIBLE : View.VISIBLE);
        status.setImageDrawable(AppCompatResources.getDrawable(status.getContext(),
                ringing ? R.drawable.tws_icon_find_pause : R.drawable.tws_icon_find_play));
        wave.setVisibility(ringing ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(describe, describe.getResources().getString(connecting
                ? R.string.tws_text_internal_find_earphones_status_connect
                : ringing ? R.string.tws_text_internal_find_earphones_status_ringing
                : R.string.tws_text_internal_find_earphones_status_play));
        card.setCardBackgroundColor(ViewDataBinding.getColorFromResource(card,
                highlighted ? R.color.color_FF359FFF : R.color.color_FFFFFF));
        card.setCardElevation(card.getResources().getDimension(highlighted ? R.dimen.dp_0_3 : R.dimen.dp_6));
        title.setTextColor(ViewDataBinding.getColorFromResource(title,
                highlighted ? R.color.color_FFFFFF : R.color.color_000000));
        describe.setTextColor(ViewDataBinding.getColorFromResource(describe,
                highlighted ? R.color.color_FFFFFF : R.color.color_66000000));
    }

    private void onEarphoneClick(boolean left) {
        // The device comes from the tws view model at tap time; with no proxy or device the tap
        // does nothing.
        ARouterDeviceInfo device = mTwsViewModel == null ? null : mTwsViewModel.mARouterDeviceInfo;
        if (mClickProxy == null || device == null) {
            return;
        }
        TwsBatteryBean battery = mTwsFindEarphonesViewModel == null ? null
                : mTwsFindEarphonesViewModel.mTwsBatteryBeanLiveData.getValue();
        // An unknown battery level is sent as 0; for example, with no battery bean yet, a left tap
        // calls findByLeftEarphones with level 0.
        Integer level = battery == null ? null : left ? battery.getLeftBattery() : battery.getRightBattery();
        if (left) {
            mClickProxy.findByLeftEarphones(device.getMac(), level == null ? 0 : level, device.getPid(), true);
        } else {
            mClickProxy.findByRightEarphones(device.getMac(), level == null ? 0 : level, device.getPid(), true);
        }
    }
}
