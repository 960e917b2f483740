/*
 * Receives connection and playback callbacks from the Lelink casting SDK and turns them into
 * updates on a shared MediaCastViewModel: the cast state, the playback position, an
 * authorization-error flag, and the playing flag of the current item when it is a VideoUIModel.
 * State changes go through postValue, so they can be issued from any SDK thread and reach
 * observers later on the main thread. Several callbacks only log.
 */
package com.syretro.nebula.devices.moduletv.viewmodel

import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.utils.LogUtil

class MediaCastConnectListener(private val model: MediaCastViewModel): IConnectListener, ILelinkPlayerListener {
    override fun onCompletion() {
        // Completion sets the state to ONCOMPLETION, the same value the view model starts with,
        // and then clears the video item's playing flag.
        model.mCurrentCastingState.postValue(MediaCastViewModel.CastState.ONCOMPLETION)
        LogUtil.i("DeviceManger-->onCompletion ${model.mCurrentCastMediaUIModel.value?.uri}")
        model.mCurrentCastMediaUIModel.value?.let {
            if (it is VideoUIModel) {
                it.setPlaying(false)
            }
        }
    }

    override fun onConnect(info: LelinkServiceInfo, code: Int) {
        LogUtil.i("onConnect ")
    }

    override fun onDisconnect(info: LelinkServiceInfo, what: Int, extra: Int) {
        LogUtil.i("onDisconnect,what:$what extra:$extra")
        model.mCurrentCastingState.postValue(MediaCastViewModel.CastState.ONDISCONNECT)
    }

    override fun onError(what: Int, extra: Int) {
        // Only what == -1 raises the authorization-error flag; every other code is just logged.
        when (what) {
            -1 -> {
                model.mAutherError.postValue(true)
            }
        }

        LogUtil.i("onError,what:$what extra:$extra")
    }

    override fun onInfo(what: Int, extra: Int) {
        LogUtil.i("onInfo")
    }

    override fun onInfo(type: Int, msg: String) {
        LogUtil.i("onInfo")
    }

    override fun onLoading() {
    }

    override fun onPause() {
        LogUtil.i("DeviceManger-->onPause ${model.mCurrentCastMediaUIModel.value?.uri}")
        model.mCurrentCastingState.postValue(MediaCastViewModel.CastState.PAUSED)
    }

    override fun onPositionUpdate(duration: Long, position: Long) {
        // Posts the position argument into mCastDuration; the duration argument is not stored.
        model.mCastDuration.postValue(position)
    }

    override fun onSeekComplete(position: Int) {
        LogUtil.i("onSeekComplete")
    }

    override fun onStart() {
        LogUtil.i("DeviceManger-->onStart ${model.mCurrentCastMediaUIModel.value?.uri}")
        // A start callback is ignored while mStoppedByUser is true; null counts as not stopped, so
        // starts go through before that flag is first set.
        if (model.mStoppedByUser.value != true) {
            model.mCurrentCastMediaUIModel.value?.let {
                if (it is VideoUIModel) {
                    it.setPlaying(true)
                }
            }

            // Skips the post when the state already reads PLAYING; because postValue is applied
            // later, value may not yet show a state posted just before.
            if (MediaCastViewModel.CastState.PLAYING != model.mCurrentCastingState.value) {
                model.mCurrentCastingState.postValue(MediaCastViewModel.CastState.PLAYING)
            }
        }
    }

    override fun onStop() {
        LogUtil.i("DeviceManger-->onStop ${model.mCurrentCastMediaUIModel.value?.uri}")
        model.mCurrentCastMediaUIModel.value?.let {
            if (it is VideoUIModel) {
                it.setPlaying(false)
            }
        }
        // The playing flag is cleared synchronously before STOPED is posted, so an observer
        // reacting to STOPED sees the item already not playing.
        model.mCurrentCastingState.postValue(MediaCastViewModel.CastState.STOPED)
    }

    override fun onVolumeChanged(value: Float) {
        LogUtil.i("onVolumeChanged :$value")
    }
}
