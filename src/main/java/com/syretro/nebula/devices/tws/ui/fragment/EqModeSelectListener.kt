/*
 * Handles a tap on an equalizer mode row. It marks the row selected, stores the position in a
 * shared IntRef and on the fragment, and sends it to the device as the mode. It then restarts the
 * fragment's test track so the new sound can be heard.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.adapter.TextCheckAdapter
import com.syretro.nebula.devices.tws.util.LogUtil

import kotlin.jvm.internal.Ref

/**
 * Implements Function1 so an instance can be passed where an (Int) -> Unit callback is expected;
 * writes to the shared IntRef are visible to whoever holds that same Ref.
 */
internal class EqModeSelectListener(
    private val adapter: TextCheckAdapter,
    private val selectItemPosition: Ref.IntRef,
    private val fragment: TwsSupportSppMainPageFragment
) : Function1<Int, Unit> {
    /**
     * The tapped position is passed unchanged as the mode number, so adapter row order and device
     * mode numbering must line up.
     */
    override fun invoke(position: Int) {
        adapter.setSelectedPst(position)
        //记录选中的位置
        selectItemPosition.element = position
        //记录选中的模式
        fragment.mEqLastSelectPosition = position
        val viewModel = fragment.mTwsViewModel

        //模式设置给到模块去设置
        TwsDeviceManager.setEqEqualizerMode(selectItemPosition.element, viewModel.mCurrentDeviceAddress)

        //假如手机正在播放音乐 并是本app播放的播放音乐的 就seek to 0 歌曲重复一遍即可
        if (fragment.mAudioManager?.isMusicActive == true){
            // isMusicActive reports audio from any app, so a non-playing mMediaPlayer here means
            // the sound comes from another app and the player is left alone.
            if (fragment.mMediaPlayer?.isPlaying == true){
                //假如手机当前歌曲正在播放，需要reset from begin
                fragment.mMediaPlayer?.seekTo(0)
                //然后start 歌曲
                fragment.mMediaPlayer?.start()
            }else{
                //说明当前手机播放音乐的非本App，不需要处理
                LogUtil.d(fragment.TAG + " 说明其他App在播放音乐 不处理")
            }
        }else{
            //重新播放来test
            if (fragment.mMediaPlayer?.isPlaying == true){
                //假如手机当前歌曲正在播放，需要reset from begin
                fragment.mMediaPlayer?.seekTo(0)
            }

            //然后start 歌曲
            fragment.mMediaPlayer?.start()
        }




    }
}
