/*
 * Binds the audio-manager fragment layout to two view models and a click proxy, and uses the bit
 * mask mDirtyFlags to track which parts of the screen must be refreshed. setVariable and
 * onFieldChange set bits under the object lock and request a rebind. executeBindings later takes
 * and clears the mask, and runs only the view updates whose bits are set. The connection LiveData
 * sets the alpha of the go-on item and the list, the remote feature bean sets the visibility of
 * the go-on item and the multi-device text, and three click callbacks return through
 * _internalCallbackOnClick to the proxy.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.fragment.TwsAudioManagerFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsAudioManagerFragment.AudioManagerClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsAudioManagerViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetslistitemlayout.OSListItemView;

public final class TwsFragmentAudioManagerBindingImpl extends TwsFragmentFitIntroBinding implements OnClickListener$Listener {

    /**
     * Looks up the content scroll view and the status bar by id and assigns them to slots 6 and 7
     * of the eight-slot array built by mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sv_content, 6);
        sViewsWithIds.put(R.id.status_bar, 7);
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction. Bits: 0x1
     * connection LiveData changed, 0x2 feature bean changed, 0x8 twsViewModel set, 0x10 clickProxy
     * set, 0x20 twsSupportSppViewModel set, 0x40 full rebind.
     */
    public long mDirtyFlags = -1L;
    // views
    public final View multiSwitchView;
    public final TextView multiDeviceTorsionText;
    // listeners
    public final OnClickListener backClickCallback;
    public final OnClickListener multiSwitchViewClickCallback;
    public final OnClickListener goOnClickCallback;

    public TwsFragmentAudioManagerBindingImpl(View root) {
        // Eight slots cover indices 0 to 7, the highest index the private constructor reads.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private TwsFragmentAudioManagerBindingImpl(View root, Object[] bindings) {
        // The 2 is the number of LiveData fields this binding observes; executeBindings registers
        // them under local ids 0 and 1.
        super(null, root, 2
            , (IOTHeadView) bindings[5]
            , (OSListItemView) bindings[1]
            , (RecyclerView) bindings[4]
            , (OverBoundNestedScrollView) bindings[6]
            );
        StatusBarView statusBar = (StatusBarView) bindings[7];
        // Once mapBindings has found the views, their layout tags are cleared.
        this.headView.setTag(null);
        ((OSListItemView) this.btnGoOn).setTag(null);
        // root layout
        ((RelativeLayout) bindings[0]).setTag(null);
        this.multiSwitchView = (View) bindings[2];
        this.multiSwitchView.setTag(null);
        this.multiDeviceTorsionText = (TextView) bindings[3];
        this.multiDeviceTorsionText.setTag(null);
        ((RecyclerView) this.rv).setTag(null);
        // Links this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        backClickCallback = new OnClickListener(3, 4, this);
        // The first argument is the source id that _internalCallbackOnClick switches on: 3 for
        // back, 2 for the multi switch view, and 1 for the go-on item on the next line.
        multiSwitchViewClickCallback = new OnClickListener(2, 4, this);
        goOnClickCallback = new OnClickListener(1, 4, this);
        // Replaces the all-ones start value with the full-rebind bit alone, so the first
        // executeBindings runs every update block.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 by itself falls inside every mask that
                // executeBindings tests.
                mDirtyFlags = 0x40L;
        }
        // Schedules a later executeBindings instead of binding at once.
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
        // The model under id 5 is only stored: no dirty bit is set, no rebind is requested, and
        // executeBindings does not read it.
        if (5 == variableId) {
            // twsFitIntroViewModel
            mTwsFitIntroViewModel = (TwsAudioManagerViewModel) variable;
        }
        else if (92 == variableId) {
            // twsViewModel
            mTwsViewModel = (TwsViewModel) variable;
            // Bit 0x8 falls inside the 0x4a mask, so the next pass re-registers the feature-bean
            // LiveData and recomputes visibility.
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(92);
            requestRebind();
        }
        else if (14 == variableId) {
            // clickProxy
            mClickProxy = (TwsAudioManagerFragment.AudioManagerClickProxy) variable;
            synchronized(this) {
                // Bit 0x10 is in none of the masks in executeBindings; the proxy is read when a
                // click happens instead.
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (90 == variableId) {
            // twsSupportSppViewModel
            mTwsSupportSppViewModel = (TwsSupportSppViewModel) variable;
            synchronized(this) {
                // Bit 0x20 falls inside the 0x61 mask, so the connection LiveData is re-registered
                // and the alpha is recomputed.
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(90);
            requestRebind();
        }
        else {
            // Unknown ids return false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        // Copying and clearing under the lock means changes that arrive during binding set fresh
        // bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int multiDeviceTorsionVisibility = View.VISIBLE;
        float isConnectedAlpha = 0.0f;
        MutableLiveData<Boolean> twsSupportSppViewModelIsConnected = null;
        TwsBaseViewModel twsSupportSppViewModel = mTwsSupportSppViewModel;
        TwsViewModel twsViewModel = mTwsViewModel;
        MutableLiveData<FunBean> twsViewModelTwsRemoteFunBean = null;
        Boolean twsSupportSppViewModelIsConnectedGet = null;
        FunBean twsViewModelTwsRemoteFunBeanGet = null;
        boolean isConnected = false;
        boolean supportMultiDeviceTorsion = false;

        // Example: a feature-bean change sets 0x2, and 0x2 & 0x4a is nonzero, so this block runs
        // while the 0x61 block is skipped and the alpha stays as it was.
        if ((dirtyFlags & 0x4aL) != 0) {

                if (twsViewModel != null) {
                    // read twsViewModel.twsRemoteFunBean
                    twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                }
                // Observes the current LiveData under local id 1; passing null drops any earlier
                // registration.
                updateLiveDataRegistration(1, twsViewModelTwsRemoteFunBean);


                if (twsViewModelTwsRemoteFunBean != null) {
                    // read twsViewModel.twsRemoteFunBean.get()
                    twsViewModelTwsRemoteFunBeanGet = twsViewModelTwsRemoteFunBean.getValue();
                }


                // read twsViewModel.twsRemoteFunBean.get().supportMultiDeviceTorsion == 1
                supportMultiDeviceTorsion = twsViewModelTwsRemoteFunBeanGet != null && twsViewModelTwsRemoteFunBeanGet.getSupportMultiDeviceTorsion() == 1;
            // A null model, LiveData or value all give false, so the go-on item and the text end
            // up GONE; only a flag equal to 1 shows them.
            if((dirtyFlags & 0x4aL) != 0) {
                if(supportMultiDeviceTorsion) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // supportMultiDeviceTorsion ? VISIBLE : GONE
                multiDeviceTorsionVisibility = supportMultiDeviceTorsion ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x61L) != 0) {

                if (twsSupportSppViewModel != null) {
                    // read twsSupportSppViewModel.isConnected
                    twsSupportSppViewModelIsConnected = twsSupportSppViewModel.mIsConnected;
                }
                // Observes the connection LiveData under local id 0, the id onFieldChange expects.
                updateLiveDataRegistration(0, twsSupportSppViewModelIsConnected);


                if (twsSupportSppViewModelIsConnected != null) {
                    // read twsSupportSppViewModel.isConnected.get()
                    twsSupportSppViewModelIsConnectedGet = twsSupportSppViewModelIsConnected.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModel.isConnected.get())
                isConnected = ViewDataBinding.safeUnbox(twsSupportSppViewModelIsConnectedGet);
            // safeUnbox turns a null Boolean into false, so a missing model or an unset value is
            // shown as disconnected at 0.4 alpha.
            if((dirtyFlags & 0x61L) != 0) {
                if(isConnected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // isConnected ? 1.0f : 0.4f
                isConnectedAlpha = isConnected ? 1.0f : 0.4f;
        }
        // Listeners are attached only on a full rebind; the callbacks are final fields, so later
        // passes leave them in place.
        if ((dirtyFlags & 0x40L) != 0) {

                this.headView.setOnLeftClick(backClickCallback);
                ((OSListItemView) this.btnGoOn).setOnClickListener(goOnClickCallback);
                this.multiSwitchView.setOnClickListener(multiSwitchViewClickCallback);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // View.setAlpha exists only from API 11, which is what this check guards.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

                ((OSListItemView) this.btnGoOn).setAlpha(isConnectedAlpha);
                ((RecyclerView) this.rv).setAlpha(isConnectedAlpha);
            }
        }
            // The go-on item and the multi-device text always receive the same visibility value.
            if ((dirtyFlags & 0x4aL) != 0) {

                ((OSListItemView) this.btnGoOn).setVisibility(multiDeviceTorsionVisibility);
                this.multiDeviceTorsionText.setVisibility(multiDeviceTorsionVisibility);
            }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        TwsAudioManagerFragment.AudioManagerClickProxy clickProxy = (TwsAudioManagerFragment.AudioManagerClickProxy) mClickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // The proxy is read once into a local, so the null check and the call use the same
        // reference; with no proxy set, every click is ignored.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);



        // Source 3 calls onBackPressed on the proxy's fragment; sources 1 and 2 both call
        // changeMultiSwitch.
        switch(sourceId) {
            case 3: {
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.getFragment().onBackPressed();
                }
                break;
            }
            case 1: {
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.changeMultiSwitch();
                }
                break;
            }
            case 2: {
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.changeMultiSwitch();
                }
                break;
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the connection LiveData and 1 is the feature bean, matching the
        // registrations in executeBindings; fieldId 0 is the whole-value change, and returning
        // true lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                // twsSupportSppViewModel.isConnected
                if (fieldId == 0) {
                    synchronized(this) {
                            // 0x1 lies inside the 0x61 mask only, so just the alpha block runs
                            // again.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                // twsViewModel.twsRemoteFunBean
                if (fieldId == 0) {
                    synchronized(this) {
                            // 0x2 lies inside the 0x4a mask only, so just the visibility block
                            // runs again.
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

}
