/*
 * Drives the find-single-earphones screen from two view models and a click proxy. LiveData for
 * connection state, ringing state and remote UI resources feeds executeBindings, which picks
 * images, visibilities, texts, colours and card elevation. Two click callbacks send back-arrow and
 * card taps to the proxy. setVariable and onFieldChange only OR bits into mDirtyFlags and ask for
 * a rebind; executeBindings takes and clears those bits under the object lock and updates only the
 * view groups whose masks they hit. invalidateAll, called from init, sets the full-rebind bit so
 * the first pass sets everything.
 */
package com.syretro.nebula.devices.tws.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.content.res.AppCompatResources
import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.UiResBean
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsFindEarphonesClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFindEarphonesViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.tencent.qgame.animplayer.AnimView
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.widgetslib.view.OSLoadingView

/**
 * Each view comes from a fixed slot of the array built by mapBindings, and the slot numbers decide
 * which view fills which superclass field.
 */
class TwsFragmentFindSingleEarphonesBindingImpl private constructor(
    view: View, bindings: Array<Any?>
) : TwsFragmentFindSingleEarphonesBinding(
    null, view,
    bindings[2] as AnimView,
    bindings[6] as CardView,
    bindings[1] as IOTHeadView,
    bindings[3] as ImageView,
    bindings[4] as ImageView,
    bindings[8] as OSLoadingView,
    bindings[7] as ImageView,
    bindings[10] as TextView,
    bindings[9] as TextView,
    bindings[5] as TextView
), Listener {

    // Dirty bits: 0x1 isConnect, 0x2 isRing, 0x4 remote UI resources, 0x8 view model,
    // 0x10 click proxy, 0x20 find-earphones view model, 0x40 full rebind
    var mDirtyFlags = -1L
    // The card's hint under its status, bound by id only (slot 15).
    private val tvDescribe = bindings[15] as TextView
    /**
     * The first constructor argument is the sourceId that _internalCallbackOnClick switches on: 1
     * for this callback, 2 for the next.
     */
    val mCallback24: OnClickListener
    val mCallback25: OnClickListener

    /**
     * Maps 16 slots (0 to 15) from the view tree, with sViewsWithIds placing views that are only
     * known by id into slots 11 to 15.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 16, null, sViewsWithIds))

    init {
        // mapBindings has already found these views by their tags, so the tags are cleared, and
        // setRootTag then attaches this binding to the root view.
        avCenter.tag = null
        cvView.tag = null
        headView.tag = null
        ivLeftImg.tag = null
        ivRightImg.tag = null
        ivRightLoading.tag = null
        ivStatus.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        tvStatusDescribe.tag = null
        tvStatusTitle.tag = null
        tvTitle.tag = null
        setRootTag(view)
        // The callbacks exist before invalidateAll, so the first pass, which sees bit 0x40, can
        // attach them.
        mCallback24 = OnClickListener(1, 4, this)
        mCallback25 = OnClickListener(2, 4, this)
        invalidateAll()
    }

    /**
     * A card tap acts only when the proxy, the view model and its device info are all non-null, so
     * a missing one makes the tap do nothing. If the find model reports not connected, the tap
     * goes to checkBluetoothStatus; otherwise it goes to setEarRingerFindMode with the device's
     * mac and pid, both for the binaural earphone.
     */
    override fun _internalCallbackOnClick(view: View?, sourceId: Int) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                val twsViewModel = mTwsViewModel
                val clickProxy = mClickProxy
                if (clickProxy != null && twsViewModel != null) {
                    val deviceInfo = twsViewModel.mARouterDeviceInfo
                    if (deviceInfo != null) {
                        val mac = deviceInfo.mac
                        val pid = deviceInfo.pid
                        // Taps that ClickUtil.isFastClick(500) reports are dropped before any
                        // proxy call.
                        if (!ClickUtil.isFastClick(500)) {
                            val connected = clickProxy.twsFindEarphonesViewModel.isConnected()
                            val earphone = clickProxy.EARPHONE_BINAURAL
                            if (!connected) {
                                clickProxy.checkBluetoothStatus(earphone, mac)
                            } else {
                                clickProxy.setEarRingerFindMode(earphone, mac, pid)
                            }
                        }
                    }
                }
            }
        } else {
            val clickProxy = mClickProxy
            if (clickProxy != null) {
                clickProxy.fragment.onBackPressed()
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Reading and clearing the bits under the lock means a change that arrives during this
        // pass sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val twsViewModel = mTwsViewModel
        val twsFindEarphonesViewModel = mTwsFindEarphonesViewModel

        var singlePictureRight: String? = null
        var defaultLeftPictures = 0
        var singlePictureLift: String? = null
        var defaultRightPictures = 0
        var name: String? = null
        // 0x4c covers full rebind, view model and resources, but the title name is read only for
        // the first two (0x48). Registration slot 2 makes changes to the resource LiveData set bit
        // 0x4 through onFieldChange. With no bean, the URLs stay null and the default image ids
        // stay 0.
        if ((dirtyFlags and 0x4cL) != 0L) {
            if ((dirtyFlags and 0x48L) != 0L) {
                val deviceInfo = twsViewModel?.mARouterDeviceInfo
                name = deviceInfo?.name
            }
            val remoteUiResBean = twsViewModel?.mTwsRemoteUiResBean
            updateLiveDataRegistration(2, remoteUiResBean)
            val uiResBean: UiResBean? = remoteUiResBean?.value
            if (uiResBean != null) {
                singlePictureRight = uiResBean.singlePictureRight
                defaultLeftPictures = uiResBean.defaultLeftPictures
                defaultRightPictures = uiResBean.defaultRightPictures
                singlePictureLift = uiResBean.singlePictureLift
            }
        }

        // 0x63 covers full rebind, find model, ring and connect, that is, every input to the
        // status and card styling.
        val connectFlags = dirtyFlags and 0x63L
        var highlighted = true
        var isConnected = false
        var ringLiveData: MutableLiveData<Boolean>? = null
        var ringValue: Boolean? = null
        var isRinging = false
        var statusDrawable: Drawable? = null
        var statusVisibility = View.VISIBLE
        var ringVisibility = View.VISIBLE
        var loadingVisibility = View.VISIBLE
        if (connectFlags != 0L) {
            val isConnect = twsFindEarphonesViewModel?.isConnect
            // Registration slot 0 links isConnect to bit 0x1, and safeUnbox turns a null value
            // into false.
            updateLiveDataRegistration(0, isConnect)
            isConnected = ViewDataBinding.safeUnbox(isConnect?.value)
            if (connectFlags != 0L) {
                // These derived bits exist only in the local copy; 0x20080, which is set only when
                // not connected, is what the block at 190 tests.
                dirtyFlags = if (isConnected) {
                    dirtyFlags or 0x40100L
                } else {
                    dirtyFlags or 0x20080L
                }
            }
            if ((dirtyFlags and 0x61L) != 0L) {
                dirtyFlags = dirtyFlags or if (isConnected) 4195328L else 2097664L
            }
            if ((dirtyFlags and 0x61L) != 0L) {
                // When connected, the status icon becomes INVISIBLE and keeps its space while the
                // loading view shows. When not connected, the icon shows and the loading view is
                // GONE.
                statusVisibility = if (isConnected) View.INVISIBLE else View.VISIBLE
                loadingVisibility = if (isConnected) View.VISIBLE else View.GONE
            }
            val ringFlags = dirtyFlags and 0x62L
            // Registration slot 1 links isRing to bit 0x2. While ringing, the status icon shows
            // the pause drawable and the animation view is visible; otherwise it shows play and
            // the animation view is GONE.
            if (ringFlags != 0L) {
                ringLiveData = twsFindEarphonesViewModel?.isRing
                updateLiveDataRegistration(1, ringLiveData)
                ringValue = ringLiveData?.value
                isRinging = ViewDataBinding.safeUnbox(ringValue)
                if (ringFlags != 0L) {
                    dirtyFlags = if (isRinging) {
                        dirtyFlags or 0x14000L
                    } else {
                        dirtyFlags or 0xa000L
                    }
                }
                if ((dirtyFlags and 0x20000L) != 0L) {
                    dirtyFlags = if (isRinging) {
                        dirtyFlags or 0x1000000L
                    } else {
                        dirtyFlags or 0x800000L
                    }
                }
                statusDrawable = AppCompatResources.getDrawable(
                    ivStatus.context,
                    if (isRinging) R.drawable.tws_icon_find_pause else R.drawable.tws_icon_find_play
                )
                ringVisibility = if (isRinging) View.VISIBLE else View.GONE
            }
        }

        var statusDescribe: String? = null
        // Not connected: the description depends on the ringing state
        if ((dirtyFlags and 0x20080L) != 0L) {
            // If the find model is null, the value falls back to the ring value read above, which
            // is then also null, so safeUnbox gives false.
            if (twsFindEarphonesViewModel != null) {
                ringLiveData = twsFindEarphonesViewModel.isRing
            }
            updateLiveDataRegistration(1, ringLiveData)
            isRinging = ViewDataBinding.safeUnbox(if (ringLiveData != null) ringLiveData.value else ringValue)
            if ((dirtyFlags and 0x62L) != 0L) {
                dirtyFlags = if (isRinging) {
                    dirtyFlags or 0x14000L
                } else {
                    dirtyFlags or 0xa000L
                }
            }
            if ((dirtyFlags and 0x20000L) != 0L) {
                dirtyFlags = if (isRinging) {
                    dirtyFlags or 0x1000000L
                } else {
                    dirtyFlags or 0x800000L
                }
            }
            // Worked case: not connected and ringing picks the ringing text, and not connected and
            // idle picks the play text.
            if ((dirtyFlags and 0x20000L) != 0L) {
                statusDescribe = tvStatusDescribe.resources.getString(
                    if (isRinging) R.string.tws_text_internal_find_earphones_status_ringing
                    else R.string.tws_text_internal_find_earphones_status_play
                )
            }
        }

        val styleFlags = dirtyFlags and 0x63L
        var cardElevation = 0.0f
        var statusDescribeColor = 0
        var statusTitleColor = 0
        var cardBackgroundColor = 0
        if (styleFlags != 0L) {
            // The card is highlighted while connected or ringing
            if (!isConnected) {
                // highlighted starts true, so connected always highlights; otherwise it follows
                // isRinging. Example: not connected and idle gives black title text,
                // color_66000000 hint text, a white card and dp_6 elevation. Any other state gives
                // white text on a color_FF359FFF card with dp_0_3 elevation.
                highlighted = isRinging
            }
            if (isConnected) {
                // Connected overrides any ringing-based text with the connect text.
                statusDescribe = tvStatusDescribe.resources
                    .getString(R.string.tws_text_internal_find_earphones_status_connect)
            }
            if (styleFlags != 0L) {
                dirtyFlags = dirtyFlags or if (highlighted) 336596992L else 168298496L
            }
            statusTitleColor = if (highlighted) {
                ViewDataBinding.getColorFromResource(tvStatusTitle, R.color.color_FFFFFF)
            } else {
                ViewDataBinding.getColorFromResource(tvStatusTitle, R.color.color_000000)
            }
            cardElevation = cvView.resources.getDimension(if (highlighted) R.dimen.dp_0_3 else R.dimen.dp_6)
            statusDescribeColor = ViewDataBinding.getColorFromResource(
                tvStatusDescribe,
                if (!highlighted) R.color.color_66000000 else R.color.color_FFFFFF
            )
            cardBackgroundColor = ViewDataBinding.getColorFromResource(
                cvView,
                if (highlighted) R.color.color_FF359FFF else R.color.color_FFFFFF
            )
        } else {
            // This value is never written, because the block at 261 tests the same 0x63 bits.
            statusDescribe = null
        }

        if ((dirtyFlags and 0x62L) != 0L) {
            avCenter.visibility = ringVisibility
            ivStatus.setImageDrawable(statusDrawable)
        }
        if ((dirtyFlags and 0x40L) != 0L) {
            // Listeners are attached only on a full rebind; the callbacks read mClickProxy when
            // tapped, so a new proxy needs no re-attach.
            cvView.setOnClickListener(mCallback25)
            headView.setOnLeftClick(mCallback24)
        }
        if ((dirtyFlags and 0x63L) != 0L) {
            cvView.setCardBackgroundColor(cardBackgroundColor)
            cvView.setCardElevation(cardElevation)
            TextViewBindingAdapter.setText(tvStatusDescribe, statusDescribe)
            tvStatusDescribe.setTextColor(statusDescribeColor)
            tvStatusTitle.setTextColor(statusTitleColor)
            // The hint reads as the title does: white on the highlighted card, black on the white one.
            tvDescribe.setTextColor(statusTitleColor)
        }
        if ((dirtyFlags and 0x4cL) != 0L) {
            // Each side gets its remote picture URL along with a default drawable id from the same
            // bean.
            TwsBindingAdapter.setImageNetUrl(ivLeftImg, singlePictureLift, defaultLeftPictures)
            TwsBindingAdapter.setImageNetUrl(ivRightImg, singlePictureRight, defaultRightPictures)
        }
        if ((dirtyFlags and 0x61L) != 0L) {
            ivRightLoading.visibility = loadingVisibility
            ivStatus.visibility = statusVisibility
        }
        if ((dirtyFlags and 0x48L) != 0L) {
            TextViewBindingAdapter.setText(tvTitle, name)
        }
    }

    /**
     * Any set bit, including a derived one left from setVariable, counts as pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replacing the bits with 0x40 alone is enough, because every mask that
            // executeBindings tests includes 0x40.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * Registration slots 0, 1 and 2 map to bits 0x1, 0x2 and 0x4. Only fieldId 0, a change of the
     * LiveData value as a whole, marks a bit, and true is returned only then.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        val flag = when (localFieldId) {
            0 -> 1L
            1 -> 2L
            2 -> 4L
            else -> return false
        }
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or flag
            }
            return true
        }
        return false
    }

    /**
     * Ids 92, 14 and 84 set bits 0x8, 0x10 and 0x20, and each notifies and rebinds. Any other id
     * returns false and changes nothing. Bit 0x10 is in no mask in executeBindings, so a new proxy
     * is only stored for later taps.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (92 == variableId) {
            mTwsViewModel = variable as TwsViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(92)
            requestRebind()
        } else if (14 == variableId) {
            mClickProxy = variable as TwsFindEarphonesClickProxy?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(14)
            requestRebind()
        } else {
            if (84 != variableId) {
                return false
            }
            mTwsFindEarphonesViewModel = variable as TwsFindEarphonesViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            notifyPropertyChanged(84)
            requestRebind()
        }
        return true
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Views that have no binding expression are found by id into slots 11 to 15, and slot
            // 15 becomes tvDescribe in the private constructor.
            sViewsWithIds.put(R.id.status_bar, 11)
            sViewsWithIds.put(R.id.iv_left_status, 12)
            sViewsWithIds.put(R.id.view_bg, 13)
            sViewsWithIds.put(R.id.iv_right_status, 14)
            sViewsWithIds.put(R.id.tv_describe, 15)
        }
    }
}
