/*
 * Translates earbud gesture settings between the per-side codes stored for a device and the
 * function indices used in mRemoteGestureFunMap, and writes a chosen function back to both
 * earbuds. Reading goes through getCurrentFunBySceneAndKey: it takes the left and right codes for
 * one scene and gesture from TwsDeviceManager's info bean, joins them into one string and finds
 * the function index whose code string matches. Writing goes through setBtnFunByRemoteFunType: it
 * first sends an analytics event, then sends the left code, waits 100 ms and sends the right code,
 * so it must run inside a coroutine. The maps are fields of a singleton object, so every caller
 * shares them.
 */
package com.syretro.nebula.devices.tws.repository

import android.os.Bundle

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.GestureBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import java.util.TreeMap

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent

/**
 * 手势配置
 */
object TwsGestureConfig : KoinComponent {

    /**
     * Prefix for every log line written here; it resolves to the object's simple class name.
     */
    val TAG = this.javaClass.simpleName

    /**
     * These values equal gestureType 1 to 3 as used by mGestureMap and both methods; long press is
     * gestureType 0 and has no constant.
     */
    const val REMOTE_GESTURETYPE_SINGLE_CLICK = 1 //单击
    const val REMOTE_GESTURETYPE_DOUBIE_CLICK = 2 //双击
    const val REMOTE_GESTURETYPE_TRIPLE_STRIKE = 3 //三击

    //生成 手势列表
    val mGestureMap = HashMap<Int, Int>().apply {
        // Keys are the gestureType numbers that both methods branch on, and values are string
        // resources for the gesture labels.
        this[0] = R.string.module_tws_long_press //长按
        this[1] = R.string.module_tws_single_click //单击
        this[2] = R.string.module_tws_double_click //双击
        this[3] = R.string.module_tws_triple_click //三击
    }

    //手势功能列表
    val mRemoteGestureFunMap = HashMap<Int, HashMap<Int, String>>().apply {
        // The outer key is the function index: getCurrentFunBySceneAndKey returns it and
        // setBtnFunByRemoteFunType takes it as remoteFunType. Each inner map holds one label
        // resource mapped to the left code followed by the right code, with no separator. For
        // example, "45" at index 5 means left 4 and right 5. All eleven code strings differ, so a
        // lookup matches at most one index.
        this[0] = hashMapOf(
            R.string.module_tws_long_press_nothing to "00"
        )
        // "98" means left 9 and right 8, which is what case 1 of setBtnFunByRemoteFunType writes.
        this[1] = hashMapOf(
            R.string.module_tws_up_down_voice to "98"
        )
        this[2] = hashMapOf(
            R.string.module_tws_receive_call to "11"
        )
        // "1010" is code 10 on both sides, which matches case 3 of the write path.
        this[3] = hashMapOf(
            R.string.module_tws_answer_hang_up to "1010"
        )
        this[4] = hashMapOf(
            R.string.module_tws_reject_call to "1111"
        )
        this[5] = hashMapOf(
            R.string.module_tws_left_pre_right_next_newline to "45"
        )
        this[6] = hashMapOf(
            R.string.module_tws_left_next_right_pre_newline to "54"
        )
        this[7] = hashMapOf(
            R.string.module_tws_voice_helper to "66"
        )
        this[8] = hashMapOf(
            R.string.module_tws_game_mode to "1313"
        )
        // "136" is left 13 (game) and right 6 (voice), which matches case 9 of the write path.
        this[9] = hashMapOf(
            R.string.module_tws_left_game_right_voice to "136"
        )
        // "33" is code 3 on both sides, which matches case 10 of the write path.
        this[10] = hashMapOf(
            R.string.module_tws_start_pause to "33"
        )
    }

    //通话中场景
    val mCallSceneMap = TreeMap<String, MutableList<GestureBean>?>()

    //非通话中场景
    val mNonCallSceneMap = TreeMap<String, MutableList<GestureBean>?>()

    /**
     * 通过场景和按键类型获取
     */
    @JvmStatic
    fun getCurrentFunBySceneAndKey(scene: Int, gestureType: Int, deviceAddress: String = ""): Int? {

        LogUtil.i("$TAG 通过场景和按键类型获取默认值 deviceAddress:$deviceAddress , scene:$scene ,gestureType:$gestureType")

        // If there is no bean for the address, each safe call yields null and toString renders it
        // as the text null. The code then becomes nullnull, matches nothing, and the method
        // returns 0.
        val twsInfoBean = TwsDeviceManager.getTwsInfoBean(deviceAddress)
        // The code stays empty when scene and gestureType fall outside the branches below, for
        // example scene 0 with gestureType 3. No map value equals an empty string, so those
        // combinations also return 0.
        var code = ""
        // Scene 0 reads the in-call fields and scene 1 reads the NULLCall fields. Only scene 1 has
        // a triple-click branch.
        when (scene) {
            0 -> { //通话中
                when (gestureType) {
                    // Left code first, then right. For example, left 10 and right 10 give "1010",
                    // which is index 3.
                    0 -> code = //长按
                        twsInfoBean?.longPressCallLeftScene
                            .toString() + twsInfoBean?.longPressCallRightScene
                            .toString()
                    1 -> code = //单击
                        twsInfoBean?.singleClickCallLeftScene
                            .toString() + twsInfoBean?.singleClickCallRightScene.toString()
                    2 -> code = //双击
                        twsInfoBean?.doubleClickCallLeftScene
                            .toString() + twsInfoBean?.doubleClickCallRightScene.toString()
                }
            }
            1 -> { //非通话中
                when (gestureType) {
                    // For example, left 4 and right 5 give "45", which resolves to index 5.
                    0 -> code = //长按
                        twsInfoBean?.longPressNULLCallLeftScene
                            .toString() + twsInfoBean?.longPressNULLCallRightScene.toString()
                    1 -> code = //单击
                        twsInfoBean?.singleClickNULLCallLeftScene
                            .toString() + twsInfoBean?.singleClickNULLCallRightScene.toString()
                    2 -> code = //双击
                        twsInfoBean?.doubleClickNULLCallLeftScene
                            .toString() + twsInfoBean?.doubleClickNULLCallRightScene.toString()
                    3 -> code = //三击
                        twsInfoBean?.tripleClickNULLCallLeftScene
                            .toString() + twsInfoBean?.tripleClickNULLCallRightScene.toString()
                }
            }
        }

        LogUtil.i("$TAG 通过场景和按键类型获取按键值 tag:$code")

        // This scans every function entry for the one whose code equals the joined string. HashMap
        // order does not matter here because the code strings are distinct.
        return mRemoteGestureFunMap.entries.filter { item ->
            item.value.containsValue(code)
        }.apply {
            LogUtil.i("$TAG 通过场景 和按键类型获取按键值 ：$this")
        }.let {
            // An unmatched code returns 0, the same index as "00" (nothing). Callers therefore get
            // 0 for both a real none setting and a missing or unreadable one. The nullable return
            // type is never null here.
            if (it.isEmpty()) 0 else it[0].key
        }
    }

    /**
     * 设置按键
     */
    suspend fun setBtnFunByRemoteFunType(pid:String, deviceAddress: String, scene: Int, remoteFunType: Int, leftKey: Int, rightKey: Int, gestureType: Int) {

        // The analytics event is always sent before any device write, with result fixed to "true".
        // A scene, gesture and function combination with no branch below still sends the event,
        // with only pid and result in it.
        AthenaUtil.sendAthenaData(Bundle().apply {
            putString("pid",pid)
            putString("result","true")
            // The key is built from the scene prefix (call_scene for 0, uncall_scene for 1) and
            // the gesture suffix (long_press for 0, one_tap for 1, two_tap for 2, three_tap for
            // 3). The value names the chosen function.
            when (scene){
                0 ->{
                    when (gestureType){
                        1 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("call_scene_one_tap","none")
                                }
                                1 ->{
                                    putString("call_scene_one_tap","volume_up_or_down")
                                }
                                2 ->{
                                    putString("call_scene_one_tap","answer_call")
                                }
                            }
                        }
                        // An in-call long press records only none, pick up or hang up, and reject.
                        0 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("call_scene_long_press","none")
                                }
                                3 ->{
                                    putString("call_scene_long_press","pick_up_or_hang_up")
                                }
                                4 ->{
                                    putString("call_scene_long_press","reject_call")
                                }
                            }
                        }
                        2 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("call_scene_two_tap","none")
                                }
                                1 ->{
                                    putString("call_scene_two_tap","volume_up_or_down")
                                }
                                4 ->{
                                    putString("call_scene_two_tap","reject_call")
                                }
                                3 ->{
                                    putString("call_scene_two_tap","pick_up_or_hang_up")
                                }
                            }
                        }
                    }
                }
                // An out-of-call long press has no branch for index 1, so choosing it sends the
                // event without a gesture key.
                1 ->{
                    when (gestureType){
                        0 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("uncall_scene_long_press","none")
                                }
                                5 ->{
                                    putString("uncall_scene_long_press","right_for_next_song_left_for_last")
                                }
                                6 ->{
                                    putString("uncall_scene_long_press","left_for_next_song_right_for_last")
                                }
                                7 ->{
                                    putString("uncall_scene_long_press","voice_command")
                                }
                                8 ->{
                                    putString("uncall_scene_long_press","game_mode")
                                }
                                10 ->{
                                    putString("uncall_scene_long_press","play_or_pause_music")
                                }
                            }
                        }
                        1 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("uncall_scene_one_tap","none")
                                }
                                1 ->{
                                    putString("uncall_scene_one_tap","volume_up_or_down")
                                }
                            }
                        }
                        2 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("uncall_scene_two_tap","none")
                                }
                                1 ->{
                                    putString("uncall_scene_two_tap","volume_up_or_down")
                                }
                                5 ->{
                                    putString("uncall_scene_two_tap","right_for_next_song_left_for_last")
                                }
                                6 ->{
                                    putString("uncall_scene_two_tap","left_for_next_song_right_for_last")
                                }
                                7 ->{
                                    putString("uncall_scene_two_tap","voice_command")
                                }
                                8 ->{
                                    putString("uncall_scene_two_tap","game_mode")
                                }
                                10 ->{
                                    putString("uncall_scene_two_tap","play_or_pause_music")
                                }
                            }
                        }
                        // Only the triple-tap branch records index 9, the split game and voice
                        // function.
                        3 ->{
                            when (remoteFunType){
                                0 ->{
                                    putString("uncall_scene_three_tap","none")
                                }
                                1 ->{
                                    putString("uncall_scene_three_tap","volume_up_or_down")
                                }
                                5 ->{
                                    putString("uncall_scene_three_tap","right_for_next_song_left_for_last")
                                }
                                6 ->{
                                    putString("uncall_scene_three_tap","left_for_next_song_right_for_last")
                                }
                                7 ->{
                                    putString("uncall_scene_three_tap","voice_command")
                                }
                                10 ->{
                                    putString("uncall_scene_three_tap","play_or_pause_music")
                                }
                                9 ->{
                                    putString("uncall_scene_three_tap","left_game_mode_right_voice_command")
                                }
                            }
                        }
                    }
                }
            }
        }, "wl_earphone_customize_gesture")

        // Each case writes the left half of the function's code string to leftKey, waits, then
        // writes the right half to rightKey. A later read therefore rebuilds the same index. A
        // remoteFunType outside 0 to 10 writes nothing.
        when (remoteFunType) {
            0 -> {//无
                TwsDeviceManager.setDeviceBtnFun(scene, 0, leftKey, deviceAddress)
                // delay suspends and can be cancelled. If the calling coroutine is cancelled here,
                // the left earbud is already updated and the right one is not.
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 0, rightKey, deviceAddress)
            }

            1 -> {//音量加减
                // Left gets 9 and right gets 8, which reads back as "98", index 1.
                TwsDeviceManager.setDeviceBtnFun(scene, 9, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 8, rightKey, deviceAddress)
            }

            2 -> {//接听
                TwsDeviceManager.setDeviceBtnFun(scene, 1, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 1, rightKey, deviceAddress)
            }

            3 -> {//接听和挂断
                TwsDeviceManager.setDeviceBtnFun(scene, 10, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 10, rightKey, deviceAddress)
            }

            4 -> {//拒接
                TwsDeviceManager.setDeviceBtnFun(scene, 11, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 11, rightKey, deviceAddress)
            }

            5 -> {//左上右下
                // Left gets 4 and right gets 5 ("45"). Case 6 below swaps them to give "54".
                TwsDeviceManager.setDeviceBtnFun(scene, 4, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 5, rightKey, deviceAddress)
            }

            6 -> {//左下右上
                TwsDeviceManager.setDeviceBtnFun(scene, 5, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 4, rightKey, deviceAddress)
            }

            7 -> {//语音助手
                TwsDeviceManager.setDeviceBtnFun(scene, 6, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 6, rightKey, deviceAddress)
            }

            8 -> {//游戏模式
                TwsDeviceManager.setDeviceBtnFun(scene, 13, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 13, rightKey, deviceAddress)
            }

            9 -> {//左游戏右语音
                // The left side takes the game code 13 and the right takes the voice code 6.
                // Together they form "136", which reads back as index 9.
                TwsDeviceManager.setDeviceBtnFun(scene, 13, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 6, rightKey, deviceAddress)
            }

            10 -> {//播放暂停
                // Both sides get 3, giving "33", which reads back as index 10.
                TwsDeviceManager.setDeviceBtnFun(scene, 3, leftKey, deviceAddress)
                delay(100)
                TwsDeviceManager.setDeviceBtnFun(scene, 3, rightKey, deviceAddress)
            }
        }
    }

}
