package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.ui.fragment.TwsGameModeFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsGestureSetFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment;
import com.syretro.nebula.librarybase.utils.ClickUtil;
import com.syretro.nebula.librarybase.utils.FragmentUtil;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

/**
 * Binding of tws_layout_set_control: slot 0 is the root, slots 1 to 8 the eight settings rows in
 * layout order. It holds the three variables; the rows open their settings through the click proxy's
 * page (the proxy is read at click time).
 */
public final class TwsLayoutSetControlBindingImpl extends TwsLayoutSetControlBinding {
    public final LinearLayout mboundView0;
    public long mDirtyFlags = -1L;

    public TwsLayoutSetControlBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, null));
    }

    private TwsLayoutSetControlBindingImpl(View root, Object[] bindings) {
        super(null, root, (OSListItemView) bindings[3], (OSListItemView) bindings[1], (OSListItemView) bindings[6],
                (OSListItemView) bindings[4], (OSListItemView) bindings[2], (OSListItemView) bindings[7],
                (OSListItemView) bindings[5], (OSListItemView) bindings[8]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        for (int i = 1; i <= 8; i++) {
            ((View) bindings[i]).setTag(null);
        }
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
            setTwsViewModel((TwsViewModel) variable);
        } else if (14 == variableId) {
            setClickProxy((TwsSupportSppClickProxy) variable);
        } else if (90 == variableId) {
            setTwsSupportSppViewModel((TwsSupportSppViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTwsViewModel(TwsViewModel twsViewModel) {
        mTwsViewModel = twsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public void setClickProxy(TwsSupportSppClickProxy clickProxy) {
        mClickProxy = clickProxy;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setTwsSupportSppViewModel(TwsSupportSppViewModel twsSupportSppViewModel) {
        mTwsSupportSppViewModel = twsSupportSppViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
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
        if ((dirtyFlags & 0x8L) != 0) {
            livEq.setOnClickListener(v -> {
                if (mClickProxy != null && mClickProxy.getFragment() instanceof TwsSupportSppMainPageFragment) {
                    ((TwsSupportSppMainPageFragment) mClickProxy.getFragment()).showEQFunDialog();
                }
            });
            livAudioManager.setOnClickListener(v -> {
                if (mClickProxy != null) mClickProxy.gotoAudioManagerFragment();
            });
            livGesture.setOnClickListener(v -> open(new TwsGestureSetFragment()));
            livGameMode.setOnClickListener(v -> open(new TwsGameModeFragment()));
            livLightingMode.setOnClickListener(v -> open((Fragment) ARouter.getInstance().build("/ModuleTws/TwsLightingFragment").navigation()));
            livFitIntro.setOnClickListener(v -> open((Fragment) ARouter.getInstance().build("/ModuleTws/FitIntroFragment").navigation()));
        }
    }

    private void open(Fragment page) {
        if (mClickProxy != null && mClickProxy.canClick() && !ClickUtil.INSTANCE.isFastClick(1500, "openSetControl")) {
            FragmentUtil.INSTANCE.addFragmentPlain2(mClickProxy.getFragment(), page, R.id.fl_container_tws, null, true, false);
        }
    }
}
