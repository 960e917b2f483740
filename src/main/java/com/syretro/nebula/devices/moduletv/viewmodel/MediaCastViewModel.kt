/*
 * Holds the LiveData shared by the casting screen and the Lelink callbacks: cast state, playback
 * position, current media item and two flags. Both SDK listeners are separate
 * MediaCastConnectListener instances that write into this same object, so whichever one the SDK
 * calls updates the same fields.
 */
package com.syretro.nebula.devices.moduletv.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.syretro.nebula.devices.moduletv.model.MediaUIModel

/**
 * 媒体投屏
 */
class MediaCastViewModel(): ViewModel() {
    /**
     * 当前投屏状态，默认无投屏
     */
    val mCurrentCastingState: MutableLiveData<CastState> = MutableLiveData(CastState.ONCOMPLETION)

    /**
     * 投屏时间
     */
    val mCastDuration: MutableLiveData<Long> = MutableLiveData()

    /**
     * 当前投至电视的媒体资源
     */
    val mCurrentCastMediaUIModel: MutableLiveData<MediaUIModel> = MutableLiveData()

    /**
     *  鉴权校验，是否有请求错误
     */
    val mAutherError: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 是否被去用户中断
     */
    val mStoppedByUser: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 连接音视频播放服务，lelink的运行状态
     */
    val mLelinkPlayerListener: ILelinkPlayerListener = MediaCastConnectListener(this)

    /**
     * 连接音视频投屏时的，状态获取
     */
    val mConnectListener: IConnectListener = MediaCastConnectListener(this)

    /**
     * 绑定服务监听
     */
    val mBindSdkListener: IBindSdkListener = IBindSdkListener { }

    /**
     * MediaCastConnectListener posts only PLAYING, PAUSED, STOPED, ONCOMPLETION and ONDISCONNECT;
     * ONCOMPLETION is also the initial value.
     */
    enum class CastState {
        LOADING,
        PLAYING,
        PAUSED,
        STOPED,
        ONCOMPLETION,
        ONDISCONNECT,
        ONRECONNECTTING,
        ONRECONNECTTED
    }
}
