/*
 * Keeps a spatial audio settings layout in step with two view models and routes taps on its two
 * items. Setters and LiveData change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and recomputes only the view
 * groups whose masks match. Visibility comes from the remote FunBean's two support values, alpha
 * comes from the connection LiveData, and click listeners are attached on a full invalidation.
 * Taps arrive in _internalCallbackOnClick by source id: one switches the spatial audio mode, the
 * other opens a preview dialog and plays looping audio on the fragment's media player.
 */
package com.syretro.nebula.devices.tws.databinding

import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslistitemlayout.OSListItemView

/**
 * The bindings array holds the root LinearLayout at index 0, the list item passed to the
 * superclass as livSpatialAudio at index 1, and the preview TextView at index 2; this object is
 * also the target of both click callbacks.
 */
class TwsLayoutSpatialControlBindingImpl private constructor(view: View, bindings: Array<Any?>) :
    TwsLayoutSpatialControlBinding(null, view, bindings[1] as OSListItemView?), Listener {

    /**
     * mapBindings scans the root for three bound views and returns them at the indexes the private
     * constructor reads.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 3, null, null))

    /**
     * Bits of pending work: 0x1 means the connection LiveData changed, 0x2 the FunBean LiveData
     * changed, 0x4, 0x8 and 0x10 mark the three variable setters, and 0x20 is a full invalidation;
     * it is read and written only while holding the lock on this.
     */
    var mDirtyFlags: Long = -1

    val mboundView0: LinearLayout
    val mboundView2: TextView
    val mCallback42: OnClickListener
    val mCallback41: OnClickListener

    init {
        livSpatialAudio.setTag(null)
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        setRootTag(view)
        // listeners
        mCallback42 = OnClickListener(2, 4, this)
        // Source ids 1 and 2 are the sourceId values _internalCallbackOnClick switches on;
        // executeBindings attaches these listeners to views only on a pass carrying bit 0x20.
        mCallback41 = OnClickListener(1, 4, this)
        // Sets bit 0x20 so the first executeBindings runs every branch, including attaching the
        // click listeners.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed, including the starting value of -1
            // before invalidateAll replaces it.
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because 0x20 falls inside every mask executeBindings tests
            // (0x26, 0x31 and 0x20), so any older bits add nothing.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * Local ids match the slots passed to updateLiveDataRegistration in executeBindings: 0 for the
     * connection LiveData and 1 for the FunBean LiveData. Returning true tells the base class to
     * schedule a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeTwsSupportSppViewModelIsConnected(`object` as MutableLiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeTwsViewModelTwsRemoteFunBean(`object` as MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }

    // fieldId 0 means the whole observable changed
    private fun onChangeTwsSupportSppViewModelIsConnected(liveData: MutableLiveData<*>?, fieldId: Int): Boolean {
        // Bit 0x1 lies only in the 0x31 mask, so the next bind refreshes only the two alphas; any
        // other field id schedules nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeTwsViewModelTwsRemoteFunBean(liveData: MutableLiveData<*>?, fieldId: Int): Boolean {
        // Bit 0x2 lies in the 0x26 mask, so the next bind recomputes the three visibilities from
        // the new FunBean value.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Each accepted id is the same one the matching setter passes to notifyPropertyChanged; an
        // unknown id changes nothing and returns false.
        if (92 == variableId) {
            setTwsViewModel(variable as TwsViewModel?)
        } else if (14 == variableId) {
            setClickProxy(variable as TwsSupportSppClickProxy?)
        } else if (90 == variableId) {
            setTwsSupportSppViewModel(variable as TwsSupportSppViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setTwsViewModel(TwsViewModel: TwsViewModel?) {
        this.mTwsViewModel = TwsViewModel
        // Bit 0x4 lies in the 0x26 mask, so a new TwsViewModel re-registers the FunBean LiveData
        // and recomputes visibility on the next bind.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(92)
        super.requestRebind()
    }

    override fun setClickProxy(ClickProxy: TwsSupportSppClickProxy?) {
        this.mClickProxy = ClickProxy
        // Bit 0x8 lies in no mask that executeBindings tests; the proxy is read only when a tap
        // arrives, not during binding.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    override fun setTwsSupportSppViewModel(TwsSupportSppViewModel: TwsSupportSppViewModel?) {
        this.mTwsSupportSppViewModel = TwsSupportSppViewModel
        // Bit 0x10 lies in the 0x31 mask, so the connection LiveData is re-registered from the new
        // view model and both alphas are refreshed.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(90)
        super.requestRebind()
    }

    override fun _internalCallbackOnClick(callbackArg: View?, sourceId: Int) {
        when (sourceId) {
            1 -> {
                // localize variables for thread safety
                val clickProxy = mClickProxy
                // When no click proxy is set, the tap does nothing.
                if (clickProxy != null) {
                    clickProxy.setSpatialAudioMode()
                }
            }
            2 -> {
                // localize variables for thread safety
                val clickProxy = mClickProxy
                if (clickProxy != null) {
                    // Connection is checked twice, first on the proxy's view model and then on the
                    // fragment's; while disconnected the tap is only logged.
                    if (!clickProxy.twsSupportSppViewModel.isConnected()) {
                        LogUtil.i("\u8033\u673a\u5904\u4e8e\u672a\u8fde\u63a5\u72b6\u6001,\u70b9\u51fb\u4e0d\u89e6\u53d1")
                    } else {
                        LogUtil.d(clickProxy.TAG + " showSpatialDialog")
                        val fragment = clickProxy.fragment as TwsSupportSppMainPageFragment
                        val tag = fragment.TAG
                        // A tap that ClickUtil reports as repeated within the 3000 window returns
                        // before any further check.
                        if (ClickUtil.isFastClick(3000)) {
                            LogUtil.d(tag + " 3s\u5185\u91cd\u590d\u70b9\u51fb\u4e0d\u5904\u7406")
                            return
                        }
                        if (!fragment.mTwsSupportSppViewModel.isConnected()) {
                            LogUtil.d(tag + " \u8033\u673a\u5904\u4e8e\u672a\u8fde\u63a5\u72b6\u6001,\u70b9\u51fb\u4e0d\u89e6\u53d1")
                        } else {
                            val spatialDialog = fragment.mSpatialDialog
                            // A dialog that is already visible is not shown a second time.
                            if (spatialDialog != null && spatialDialog.isShowing) {
                                LogUtil.d(tag + " \u5f39\u7a97\u5df2\u5b58\u5728,\u4e0d\u91cd\u590d\u5f39\u7a97")
                            } else if (fragment.outBoxState != 1) {
                                ToastUtil.show(fragment.requireContext(), R.string.tws_text_fit_detection_title)
                            } else {
                                val dialogView = LayoutInflater.from(fragment.requireContext())
                                    .inflate(R.layout.tws_dialog_spatial, null)
                                // Builds a dialog from the inflated layout that cannot be
                                // cancelled by outside taps or by the cancel flag, so it is closed
                                // through the negative button, which pauses the preview player.
                                val builder = PromptDialog.Builder(fragment.requireContext(), 0)
                                builder.setView(dialogView)
                                val params = builder.P
                                params.mCancelOutSide = false
                                params.mCancelable = false
                                builder.setNegativeButton(R.string.tws_spatial_audio_close) { _, _ ->
                                    // stop the spatial audio preview when the dialog closes
                                    fragment.mMediaPlayer?.pause()
                                }
                                // The shown dialog is stored on the fragment, and that stored
                                // dialog is what the isShowing check above reads on the next tap.
                                fragment.mSpatialDialog = builder.sybeNexShow(
                                    fragment.requireContext().resources.getColor(R.color.color_007DFF)
                                )
                                val audioManager = fragment.mAudioManager
                                // Transient music focus is requested only when other music is
                                // already active.
                                if (audioManager != null && audioManager.isMusicActive) {
                                    // pause other music while the preview plays
                                    fragment.mAudioManager?.requestAudioFocus(
                                        null,
                                        AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                                    )
                                }
                                val mediaPlayer = fragment.mMediaPlayer
                                // A player that is already playing is rewound so each opening
                                // starts the preview from the beginning; it then loops until the
                                // negative button pauses it.
                                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                                    fragment.mMediaPlayer?.seekTo(0)
                                }
                                fragment.mMediaPlayer?.isLooping = true
                                fragment.mMediaPlayer?.start()
                            }
                        }
                    }
                }
            }
        }
    }

    public override fun executeBindings() {
        // Takes and clears the pending bits in one locked step, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // localize variables for thread safety
        val twsViewModel = mTwsViewModel
        val twsSupportSppViewModel = mTwsSupportSppViewModel
        var supportsSpatialAudio = false
        var supportsPreviewSpatialAudio = false
        var livSpatialAudioVisibility = View.VISIBLE
        var mboundView2Visibility = View.VISIBLE
        var mboundView0Visibility = View.VISIBLE
        var livSpatialAudioAlpha = 0f
        var mboundView2Alpha = 0f

        // Mask 0x26 covers a full invalidation, a new TwsViewModel or a new FunBean value. A null
        // view model, LiveData or bean reads as 0 for both support values, which hides all three
        // views.
        if ((dirtyFlags and 0x26L) != 0L) {
            // read twsViewModel.twsRemoteFunBean
            val twsRemoteFunBean = twsViewModel?.mTwsRemoteFunBean
            // Registering slot 1 routes later FunBean changes to onFieldChange with local id 1.
            updateLiveDataRegistration(1, twsRemoteFunBean)

            // read twsViewModel.twsRemoteFunBean.getValue()
            val funBean: FunBean? = twsRemoteFunBean?.value
            val supportSpatialAudio = funBean?.supportSpatialAudio ?: 0
            val supportPreviewSpatialAudio = funBean?.supportPreviewSpatialAudio ?: 0

            // Only the value 1 counts as supported; for example, 0 or 2 gives GONE.
            supportsSpatialAudio = supportSpatialAudio == 1
            supportsPreviewSpatialAudio = supportPreviewSpatialAudio == 1
            if ((dirtyFlags and 0x26L) != 0L) {
                if (supportsSpatialAudio) {
                    dirtyFlags = dirtyFlags or 0x20200L
                } else {
                    dirtyFlags = dirtyFlags or 0x10100L
                }
            }
            if ((dirtyFlags and 0x26L) != 0L) {
                if (supportsPreviewSpatialAudio) {
                    dirtyFlags = dirtyFlags or 0x800L
                } else {
                    dirtyFlags = dirtyFlags or 0x400L
                }
            }
            // An unsupported feature takes no
            // space.
            livSpatialAudioVisibility = if (supportsSpatialAudio) View.VISIBLE else View.GONE
            mboundView2Visibility = if (supportsPreviewSpatialAudio) View.VISIBLE else View.GONE
        }
        // Mask 0x31 covers a full invalidation, a new TwsSupportSppViewModel or a new connection
        // value. For example, a pass with only bit 0x1 skips both 0x26 blocks and writes only the
        // alphas.
        if ((dirtyFlags and 0x31L) != 0L) {
            // read twsSupportSppViewModel.isConnected
            val isConnectedLiveData = twsSupportSppViewModel?.mIsConnected
            updateLiveDataRegistration(0, isConnectedLiveData)

            // read twsSupportSppViewModel.isConnected.getValue()
            val isConnected = ViewDataBinding.safeUnbox(isConnectedLiveData?.value)
            if ((dirtyFlags and 0x31L) != 0L) {
                if (isConnected) {
                    dirtyFlags = dirtyFlags or 0x2000L
                } else {
                    dirtyFlags = dirtyFlags or 0x1000L
                }
            }
            // safeUnbox turned a null value into false, so a missing view model or an unset value
            // dims both items to 0.4 while leaving them visible and tappable.
            livSpatialAudioAlpha = if (isConnected) 1.0f else 0.4f
            if ((dirtyFlags and 0x31L) != 0L) {
                if (isConnected) {
                    dirtyFlags = dirtyFlags or 0x8000L
                } else {
                    dirtyFlags = dirtyFlags or 0x4000L
                }
            }
            mboundView2Alpha = if (isConnected) 1.0f else 0.4f
        }
        if ((dirtyFlags and 0x26L) != 0L) {
            // the whole layout is shown when either spatial audio feature is supported
            val supportsAny = supportsSpatialAudio || supportsPreviewSpatialAudio
            if ((dirtyFlags and 0x26L) != 0L) {
                if (supportsAny) {
                    dirtyFlags = dirtyFlags or 0x80L
                } else {
                    dirtyFlags = dirtyFlags or 0x40L
                }
            }
            // The root is hidden only when neither feature is supported; for example, values 0 and
            // 0 give GONE for all three views.
            mboundView0Visibility = if (supportsAny) View.VISIBLE else View.GONE
        }
        // batch finished

        if ((dirtyFlags and 0x31L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            // View.setAlpha exists only from SDK 11, which is why this block also checks the build
            // version.
            livSpatialAudio.setAlpha(livSpatialAudioAlpha)
            mboundView2.setAlpha(mboundView2Alpha)
        }
        // Listeners are attached only on a pass carrying bit 0x20, which invalidateAll sets.
        if ((dirtyFlags and 0x20L) != 0L) {
            livSpatialAudio.setOnClickListener(mCallback41)
            mboundView2.setOnClickListener(mCallback42)
        }
        if ((dirtyFlags and 0x26L) != 0L) {
            livSpatialAudio.setVisibility(livSpatialAudioVisibility)
            mboundView0.setVisibility(mboundView0Visibility)
            mboundView2.setVisibility(mboundView2Visibility)
        }
    }
}
