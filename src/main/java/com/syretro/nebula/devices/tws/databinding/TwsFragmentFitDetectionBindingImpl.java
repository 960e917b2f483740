/*
 * Keeps the fit-detection screen's views in step with two view models and a click proxy. Calls to
 * setVariable and changes in four observed LiveData values set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock, recomputes only the
 * values whose inputs are marked, and writes them to the views. Along the way it adds derived bits
 * to its local copy, so later steps know which branch results they still need. The head view's
 * left click and the start view's click arrive in _internalCallbackOnClick as source ids 1 and 2.
 */
package com.syretro.nebula.devices.tws.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.bean.UiResBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.fragment.TwsFitDetectionFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsFitDetectionFragment.TwsFitDetectionClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFitDetectionViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OSLoadingView;

public final class TwsFragmentFitDetectionBindingImpl extends TwsFragmentFitDetectionBinding implements OnClickListener$Listener {

    /**
     * Holds views that have an id but no binding expression, at slots 12 to 15, so mapBindings can
     * place them. The private constructor never passes these slots to the base class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 12);
        sViewsWithIds.put(R.id.tv_explain, 13);
        sViewsWithIds.put(R.id.tv_describe, 14);
        sViewsWithIds.put(R.id.view_bg, 15);
    }
    // bits 0-3: observed live data, 4-6: variables, 8: full rebind; higher bits are derived values
    public long mDirtyFlags = -1L;
    // listeners
    public final OnClickListener mCallback43;
    /**
     * Each listener carries a source id: mCallback43 sends 1 (head view left click) and
     * mCallback44 sends 2 (start view) back to _internalCallbackOnClick.
     */
    public final OnClickListener mCallback44;

    /**
     * mapBindings walks the inflated tree into a 16-slot array (0 to 15) so the private
     * constructor can pick out each view by slot.
     */
    public TwsFragmentFitDetectionBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 16, null, sViewsWithIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout and slots 1 to 11 become the typed view fields of the
     * base class, in the order its constructor expects.
     */
    private TwsFragmentFitDetectionBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (IOTHeadView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (OSLoadingView) bindings[10]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            , (View) bindings[9]
            );
        // The tag on each bound view is reset to null; setRootTag below then ties this binding to
        // the root view.
        this.headView.setTag(null);
        this.ivEar.setTag(null);
        this.ivLeftImg.setTag(null);
        this.ivLeftStatus.setTag(null);
        this.ivLoading.setTag(null);
        this.ivRightImg.setTag(null);
        this.ivRightStatus.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvLeftStatus.setTag(null);
        this.tvRightStatus.setTag(null);
        this.tvStart.setTag(null);
        this.viewStart.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new OnClickListener(1, 4, this);
        mCallback44 = new OnClickListener(2, 4, this);
        // Without this call nothing would be bound until some variable or LiveData changed,
        // because the first pass depends on the full-rebind bit.
        invalidateAll();
    }

    /**
     * Sets the flags to the full-rebind bit alone, replacing any pending bits rather than adding
     * to them. Nothing is lost, because every top-level mask tested in executeBindings includes
     * 0x100.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set. No child bindings are consulted, so this
     * binding's own flags decide the answer.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each known id, stores the variable, marks its bit, notifies listeners and requests a
     * rebind. Returns false for an unknown id so the caller can tell this layout does not use it.
     * A value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (92 == variableId) {
            this.mTwsViewModel = (TwsViewModel) variable;
            synchronized(this) {
                // Bit 0x10 feeds the 0x111 (remote pictures) and 0x112 (ear fit modes) paths in
                // executeBindings.
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(92);
            requestRebind();
        }
        else if (85 == variableId) {
            this.mTwsFitDetectionViewModel = (TwsFitDetectionViewModel) variable;
            synchronized(this) {
                // Bit 0x20 feeds the 0x136 (fit result) and 0x12c/0x128 (detecting) paths.
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(85);
            requestRebind();
        }
        else if (14 == variableId) {
            this.mClickProxy = (TwsFitDetectionFragment.TwsFitDetectionClickProxy) variable;
            synchronized(this) {
                // No mask in executeBindings tests bit 0x40. A new proxy therefore changes no
                // view; it is read from the field only when a click arrives.
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (90 == variableId) {
            // accepted, but nothing in this layout is bound to it
            TwsSupportSppViewModel viewModel = (TwsSupportSppViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * localFieldId is the slot that executeBindings passes to updateLiveDataRegistration: 0 remote
     * UI resources, 1 info bean, 2 isFit, 3 isDetecting. Returning true tells the base class that
     * a rebind is needed; an unknown slot returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTwsViewModelTwsRemoteUiResBean((MutableLiveData<UiResBean>) object, fieldId);
            case 1 :
                return onChangeTwsViewModelTwsInfoBeanLiveData((MutableLiveData<TwsInfoBean>) object, fieldId);
            case 2 :
                return onChangeTwsFitDetectionViewModelIsFit((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeTwsFitDetectionViewModelIsDetecting((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, meaning the LiveData's value as a whole changed, is accepted. The handler
     * then sets the slot's low bit, 0x1 here, which the 0x111 picture path tests.
     */
    private boolean onChangeTwsViewModelTwsRemoteUiResBean(MutableLiveData<UiResBean> TwsViewModelTwsRemoteUiResBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which the 0x112 path uses to rederive both ear fit modes and status colors.
     */
    private boolean onChangeTwsViewModelTwsInfoBeanLiveData(MutableLiveData<TwsInfoBean> TwsViewModelTwsInfoBeanLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which brings the fit result (0x136 path) and everything derived from it up to
     * date.
     */
    private boolean onChangeTwsFitDetectionViewModelIsFit(MutableLiveData<Integer> TwsFitDetectionViewModelIsFit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which the 0x12c path uses to recompute detecting, alpha, loading visibility
     * and status visibility.
     */
    private boolean onChangeTwsFitDetectionViewModelIsDetecting(MutableLiveData<Boolean> TwsFitDetectionViewModelIsDetecting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in stages: pictures and ear fit modes, then the fit result and detecting state, then
     * visibility, then status texts and icons, and finally view writes grouped by mask. Each later
     * stage runs only if an earlier stage set the derived bits it checks.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under one lock means a change that arrives during this
        // pass sets fresh bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each variable is read once into a local, so a setVariable call during the pass takes
        // effect on the next pass.
        TwsViewModel twsViewModel = mTwsViewModel;
        TwsFitDetectionViewModel twsFitDetectionViewModel = mTwsFitDetectionViewModel;
        String singlePictureLift;
        TwsInfoBean twsInfoBean;
        String singlePictureRight;
        int defaultLeftPictures;
        int defaultRightPictures;
        int rightEarFitMode;
        MutableLiveData twsInfoBeanLiveData;
        int leftEarFitMode;
        int rightStatusColor;
        int leftStatusColor;

        // 0x113 covers the full rebind, the TwsViewModel variable, remote UI resources and the
        // info bean.
        if ((dirtyFlags & 0x113L) != 0L) {
            // The break skips the defaults below only when a UiResBean is present. With no view
            // model, no LiveData or a null value, both pictures fall back to a null URL and
            // resource 0.
            remoteUiRes: {
                if ((dirtyFlags & 0x111L) != 0L) {
                    MutableLiveData twsRemoteUiResBean = null;
                    if (twsViewModel != null) {
                        twsRemoteUiResBean = twsViewModel.mTwsRemoteUiResBean;
                    }
                    // Passing null here drops any earlier observation in slot 0, so replacing the
                    // view model also stops updates from the old LiveData.
                    updateLiveDataRegistration(0, twsRemoteUiResBean);

                    UiResBean uiResBean = null;
                    if (twsRemoteUiResBean != null) {
                        uiResBean = (UiResBean) twsRemoteUiResBean.getValue();
                    }

                    if (uiResBean != null) {
                        singlePictureRight = uiResBean.getSinglePictureRight();
                        defaultLeftPictures = uiResBean.getDefaultLeftPictures();
                        defaultRightPictures = uiResBean.getDefaultRightPictures();
                        singlePictureLift = uiResBean.getSinglePictureLift();
                        break remoteUiRes;
                    }
                }
                defaultLeftPictures = 0;
                defaultRightPictures = 0;
                singlePictureLift = null;
                singlePictureRight = null;
            }
            if ((dirtyFlags & 0x112L) != 0L) {
                twsInfoBeanLiveData = null;
                if (twsViewModel != null) {
                    twsInfoBeanLiveData = twsViewModel.mTwsInfoBeanLiveData;
                }
                updateLiveDataRegistration(1, twsInfoBeanLiveData);

                twsInfoBean = null;
                if (twsInfoBeanLiveData != null) {
                    twsInfoBean = (TwsInfoBean) twsInfoBeanLiveData.getValue();
                }

                // A missing bean gives mode 0 for both ears, which the test below treats as not
                // fitting well.
                if (twsInfoBean != null) {
                    rightEarFitMode = twsInfoBean.getRightEarFitMode();
                    leftEarFitMode = twsInfoBean.getLeftEarFitMode();
                } else {
                    rightEarFitMode = 0;
                    leftEarFitMode = 0;
                }

                // Only mode 1 counts as a good fit. For example, modes left 1 and right 2 give a
                // left "good" color and a right "bad" color.
                boolean rightFitGood = rightEarFitMode == 1;
                boolean leftFitGood = leftEarFitMode == 1;
                // These derived bits record which fit branch later stages depend on. Here only the
                // bits tested inside this path actually change anything.
                if ((dirtyFlags & 0x800000000L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x112L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x8000000L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags & 0x800L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x200L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x112L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x4000000L : 0x2000000L;
                }

                // getColorFromResource resolves the color through the given view's context.
                rightStatusColor = ViewDataBinding.getColorFromResource(tvRightStatus, rightFitGood ? R.color.color_14C764 : R.color.color_FC4C3F);
                leftStatusColor = ViewDataBinding.getColorFromResource(tvLeftStatus, leftFitGood ? R.color.color_14C764 : R.color.color_FC4C3F);
            } else {
                twsInfoBeanLiveData = null;
                rightEarFitMode = 0;
                leftEarFitMode = 0;
                leftStatusColor = 0;
                rightStatusColor = 0;
                twsInfoBean = null;
            }
        } else {
            singlePictureLift = null;
            twsInfoBeanLiveData = null;
            rightEarFitMode = 0;
            leftEarFitMode = 0;
            leftStatusColor = 0;
            singlePictureRight = null;
            rightStatusColor = 0;
            defaultLeftPictures = 0;
            twsInfoBean = null;
            defaultRightPictures = 0;
        }

        // Starts as GONE and stays GONE while detecting; see the visibility step below.
        int ivEarVisibility = View.GONE;
        boolean fitEmpty;
        Integer isFitValue;
        boolean detecting;
        float startAlpha;
        MutableLiveData isFit;
        boolean startEnabled;
        int loadingVisibility;
        // 0x13e covers the full rebind, both view models, isFit, isDetecting and the info bean.
        if ((dirtyFlags & 0x13eL) != 0L) {
            if ((dirtyFlags & 0x136L) != 0L) {
                isFit = null;
                if (twsFitDetectionViewModel != null) {
                    isFit = twsFitDetectionViewModel.mIsFit;
                }
                updateLiveDataRegistration(2, isFit);

                isFitValue = null;
                if (isFit != null) {
                    isFitValue = (Integer) isFit.getValue();
                }

                // safeUnbox turns a null Integer into 0, so a missing value counts as a result;
                // only -1 means there is no result yet.
                fitEmpty = ViewDataBinding.safeUnbox(isFitValue) == -1;
                if ((dirtyFlags & 0x136L) != 0L) {
                    // When a result exists (fitEmpty false), bits 0x800, 0x200, 0x8000000 and
                    // 0x800000000 are set. These are the exact bits that make the later step
                    // compute the good/bad texts and icons for each ear.
                    dirtyFlags |= fitEmpty ? 0x1010001400L : 0x808000a00L;
                }
                if ((dirtyFlags & 0x200000000L) != 0L) {
                    dirtyFlags |= fitEmpty ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x800000L) != 0L) {
                    dirtyFlags |= fitEmpty ? 0x400000L : 0x200000L;
                }
            } else {
                isFit = null;
                fitEmpty = false;
                isFitValue = null;
            }
            if ((dirtyFlags & 0x12cL) != 0L) {
                MutableLiveData isDetecting = null;
                if (twsFitDetectionViewModel != null) {
                    isDetecting = twsFitDetectionViewModel.mIsDetecting;
                }
                updateLiveDataRegistration(3, isDetecting);

                // A missing isDetecting value unboxes to false, so it is treated as idle.
                detecting = ViewDataBinding.safeUnbox(isDetecting != null ? (Boolean) isDetecting.getValue() : null);
                if ((dirtyFlags & 0x12cL) != 0L) {
                    // When idle, bits 0x200000000 and 0x800000 are set. These are the only bits
                    // that start the step that sizes the ear and status views from the fit result.
                    dirtyFlags |= detecting ? 0x401000000L : 0x200800000L;
                }
                if ((dirtyFlags & 0x128L) != 0L) {
                    dirtyFlags |= detecting ? 0x10040000000L : 0x8020000000L;
                }
                if ((dirtyFlags & 0x128L) != 0L) {
                    // Example: detecting gives alpha 0.4, a disabled start view and a visible
                    // loader; idle gives alpha 1.0, an enabled start view and a hidden loader.
                    startAlpha = detecting ? 0.4F : 1.0F;
                    startEnabled = !detecting;
                    dirtyFlags |= detecting ? 0x4000000000L : 0x2000000000L;
                    loadingVisibility = detecting ? View.VISIBLE : View.GONE;
                } else {
                    startAlpha = 0.0F;
                    loadingVisibility = View.VISIBLE;
                    startEnabled = false;
                }
            } else {
                startAlpha = 0.0F;
                detecting = false;
                loadingVisibility = View.VISIBLE;
                startEnabled = false;
            }
        } else {
            startAlpha = 0.0F;
            detecting = false;
            loadingVisibility = View.VISIBLE;
            startEnabled = false;
            isFitValue = null;
            isFit = null;
            fitEmpty = false;
        }

        int statusVisibility;
        int idleEarVisibility;
        // Runs only in a pass that found the screen idle. The isFit LiveData is read again here so
        // the visibility reflects its current value.
        if ((dirtyFlags & 0x200800000L) != 0L) {
            if (twsFitDetectionViewModel != null) {
                isFit = twsFitDetectionViewModel.mIsFit;
            }
            updateLiveDataRegistration(2, isFit);

            fitEmpty = ViewDataBinding.safeUnbox(isFit != null ? (Integer) isFit.getValue() : isFitValue) == -1;
            if ((dirtyFlags & 0x136L) != 0L) {
                dirtyFlags |= fitEmpty ? 0x1010001400L : 0x808000a00L;
            }
            if ((dirtyFlags & 0x200000000L) != 0L) {
                dirtyFlags |= fitEmpty ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x800000L) != 0L) {
                dirtyFlags |= fitEmpty ? 0x400000L : 0x200000L;
            }

            // With no result yet (-1), the ear status icons and images are hidden and the ear
            // image below is shown. Any other value hides the ear image and shows the status
            // views.
            statusVisibility = ((dirtyFlags & 0x200000000L) != 0L && fitEmpty) ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x800000L) != 0L) {
                idleEarVisibility = fitEmpty ? View.VISIBLE : View.GONE;
            } else {
                idleEarVisibility = View.VISIBLE;
            }
        } else {
            statusVisibility = View.VISIBLE;
            idleEarVisibility = View.VISIBLE;
        }
        // While detecting, the ear keeps its GONE start value and the status views are forced to
        // VISIBLE.
        if ((dirtyFlags & 0x12cL) != 0L) {
            if (!detecting) {
                ivEarVisibility = idleEarVisibility;
            }
            if (detecting) {
                statusVisibility = View.VISIBLE;
            }
        } else {
            ivEarVisibility = View.VISIBLE;
            statusVisibility = View.VISIBLE;
        }

        String leftStatusText;
        Drawable rightStatusDrawable;
        Drawable leftStatusDrawable;
        String rightStatusText;
        // Runs only after a real fit result was seen in this pass. It picks good or bad texts and
        // icons per ear from the current info bean, falling back to the modes read earlier.
        if ((dirtyFlags & 0x808000a00L) != 0L) {
            if (twsViewModel != null) {
                twsInfoBeanLiveData = twsViewModel.mTwsInfoBeanLiveData;
            }
            updateLiveDataRegistration(1, twsInfoBeanLiveData);

            if (twsInfoBeanLiveData != null) {
                twsInfoBean = (TwsInfoBean) twsInfoBeanLiveData.getValue();
            }

            if ((dirtyFlags & 0x808000000L) != 0L) {
                // Example: getRightEarFitMode() returning 1 selects the green right icon and the
                // "good" text; any other value selects red and "bad".
                boolean rightFitGood = (twsInfoBean != null ? twsInfoBean.getRightEarFitMode() : rightEarFitMode) == 1;
                if ((dirtyFlags & 0x800000000L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x112L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x8000000L) != 0L) {
                    dirtyFlags |= rightFitGood ? 0x40000000000L : 0x20000000000L;
                }

                if ((dirtyFlags & 0x800000000L) != 0L) {
                    rightStatusDrawable = AppCompatResources.getDrawable(ivRightStatus.getContext(), rightFitGood ? R.drawable.tws_icon_green_right : R.drawable.tws_icon_red_right);
                } else {
                    rightStatusDrawable = null;
                }
                if ((dirtyFlags & 0x8000000L) != 0L) {
                    rightStatusText = tvRightStatus.getResources().getString(rightFitGood ? R.string.tws_text_fit_detection_good : R.string.tws_text_fit_detection_bad);
                } else {
                    rightStatusText = null;
                }
            } else {
                rightStatusText = null;
                rightStatusDrawable = null;
            }
            // 0xa00 joins the left-ear text bit 0x800 and the left-ear icon bit 0x200.
            if ((dirtyFlags & 0xa00L) != 0L) {
                boolean leftFitGood = (twsInfoBean != null ? twsInfoBean.getLeftEarFitMode() : leftEarFitMode) == 1;
                if ((dirtyFlags & 0x800L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x200L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x112L) != 0L) {
                    dirtyFlags |= leftFitGood ? 0x4000000L : 0x2000000L;
                }

                if ((dirtyFlags & 0x800L) != 0L) {
                    leftStatusText = tvLeftStatus.getResources().getString(leftFitGood ? R.string.tws_text_fit_detection_good : R.string.tws_text_fit_detection_bad);
                } else {
                    leftStatusText = null;
                }
                if ((dirtyFlags & 0x200L) != 0L) {
                    leftStatusDrawable = AppCompatResources.getDrawable(ivLeftStatus.getContext(), leftFitGood ? R.drawable.tws_icon_green_left : R.drawable.tws_icon_red_left);
                } else {
                    leftStatusDrawable = null;
                }
            } else {
                leftStatusDrawable = null;
                leftStatusText = null;
            }
        } else {
            leftStatusDrawable = null;
            leftStatusText = null;
            rightStatusDrawable = null;
            rightStatusText = null;
        }

        // 0x136 covers the full rebind, both view models, isFit and the info bean. The same mask
        // gates the status icon and text writes below.
        long statusFlags = dirtyFlags & 0x136L;
        if (statusFlags != 0L) {
            // no fit result yet: gray icons and empty texts
            if (fitEmpty) {
                leftStatusDrawable = AppCompatResources.getDrawable(ivLeftStatus.getContext(), R.drawable.tws_icon_gray_left);
            }
            // With a real result, the good/bad values from the previous step are kept unchanged.
            leftStatusText = fitEmpty ? tvLeftStatus.getResources().getString(R.string.tws_empty_string) : leftStatusText;
            if (fitEmpty) {
                rightStatusText = tvRightStatus.getResources().getString(R.string.tws_empty_string);
            }
            if (fitEmpty) {
                rightStatusDrawable = AppCompatResources.getDrawable(ivRightStatus.getContext(), R.drawable.tws_icon_gray_right);
            }
        } else {
            leftStatusDrawable = null;
            rightStatusDrawable = null;
            rightStatusText = null;
            leftStatusText = null;
        }

        // Listeners are attached only on a full rebind. They read their variables when clicked, so
        // later changes to those variables need no new attachment.
        if ((dirtyFlags & 0x100L) != 0L) {
            this.headView.setOnLeftClick(mCallback43);
            this.viewStart.setOnClickListener(mCallback44);
        }
        // Ear and status visibility are written whenever anything that can change detecting or the
        // fit result is marked.
        if ((dirtyFlags & 0x12cL) != 0L) {
            this.ivEar.setVisibility(ivEarVisibility);
            this.ivLeftImg.setVisibility(statusVisibility);
            this.ivLeftStatus.setVisibility(statusVisibility);
            this.ivRightImg.setVisibility(statusVisibility);
            this.ivRightStatus.setVisibility(statusVisibility);
        }
        // The remote picture URLs and default images are reapplied only when the remote UI
        // resources or the TwsViewModel changed.
        if ((dirtyFlags & 0x111L) != 0L) {
            TwsBindingAdapter.setImageNetUrl(this.ivLeftImg, singlePictureLift, defaultLeftPictures);
            TwsBindingAdapter.setImageNetUrl(this.ivRightImg, singlePictureRight, defaultRightPictures);
        }
        if (statusFlags != 0L) {
            this.ivLeftStatus.setImageDrawable(leftStatusDrawable);
            this.ivRightStatus.setImageDrawable(rightStatusDrawable);
            TextViewBindingAdapter.setText(this.tvLeftStatus, leftStatusText);
            TextViewBindingAdapter.setText(this.tvRightStatus, rightStatusText);
        }
        if ((dirtyFlags & 0x128L) != 0L) {
            // View.setAlpha exists only from API level 11 onward, so older builds skip the fade
            // but still get visibility and enabled state.
            if(getBuildSdkInt() >= 11) {

                this.ivLoading.setAlpha(startAlpha);
                this.tvStart.setAlpha(startAlpha);
                this.viewStart.setAlpha(startAlpha);
            }
            this.ivLoading.setVisibility(loadingVisibility);
            this.viewStart.setEnabled(startEnabled);
        }
        // Colors depend only on the ear fit modes, so they follow the 0x112 mask rather than the
        // fit result.
        if ((dirtyFlags & 0x112L) != 0L) {
            this.tvLeftStatus.setTextColor(leftStatusColor);
            this.tvRightStatus.setTextColor(rightStatusColor);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // Source 1 calls onBackPressed on the proxy's owner when a proxy is set. Source 2 passes
        // the device info's getMac() value to goStart, but only when the proxy, the view model and
        // its device info are all present. Otherwise the click does nothing.
        switch(sourceId) {
            case 1: {
                TwsFitDetectionFragment.TwsFitDetectionClickProxy clickProxy = mClickProxy;
                if (clickProxy != null) {
                    clickProxy.getOwner().onBackPressed();
                }
                break;
            }
            case 2: {
                TwsViewModel twsViewModel = mTwsViewModel;
                TwsFitDetectionFragment.TwsFitDetectionClickProxy clickProxy = mClickProxy;
                if (clickProxy != null && twsViewModel != null) {
                    ARouterDeviceInfo deviceInfo = twsViewModel.mARouterDeviceInfo;
                    if (deviceInfo != null) {
                        clickProxy.goStart(deviceInfo.getMac());
                    }
                }
                break;
            }
            // Any other source id is ignored.
            default: {
            }
        }
    }
}
