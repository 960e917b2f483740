/*
 * Holds an earbud pair's settings and status as a mutable Parcelable data class, so the whole set
 * can be passed between Android components or copied. Every setting is a constructor property with
 * a default: most numbers start at -1 or null, and the gesture fields start at small hex action
 * codes. toString runs a fixed subset of the properties through private formatting helpers and
 * joins their one-line Chinese labels with newlines. The class keeps no state beyond its
 * properties and needs no call order.
 */
package com.syretro.nebula.devices.tws.bean

import android.os.Parcelable

import com.obrevo.protocol.model.DeviceInfo

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and the CREATOR from the primary constructor, so a
 * property added there is carried in the parcel, while one declared in the class body would not
 * be. The data class builds equals, hashCode and copy from those same properties; copy is shallow,
 * so the two master lists and the long-press list are shared with the copy, not cloned.
 */
@Parcelize
data class TwsInfoBean(
    var currentMacAddress: String?=null,
    var denoisingMode: Int? = 1,
    var denoisingDepth: Int? = null,
    var enhanceVoiceMode: Int? = null,
    var inearOutearSwitch:Boolean = true,
    var denoisingFastSwitch:Int?=null,
    var eqEqualizerValue:Int = -1,
    var leftEarStatus:Int = -1,
    var rightEarStatus:Int = -1,
    var longPressScene:Int = 7,
    val longPressModeSelectList: MutableList<Boolean> = mutableListOf(true, true, true), // 长按模式选中list
    var twsFirmwareVersion:String = "",
    var twsDevicePid:String = "",
    var gameModeA:Int = -1,
    var gameModeB:Int = -1,

    var noiseReduction:Int= -1,//降噪模式
    var multiDeviceSwitch:Boolean = false,//多设备开关
    var earFitMode:Int? = null, //贴合度
    var leftEarFitMode:Int = -1, //左耳贴合度
    var rightEarFitMode:Int = -1,//右耳贴合度
    var leftEarRingerFindMode:Int= -1,//左耳响铃
    var rightEarRingerFindMode:Int= -1,//右耳响铃
    var batterySaverMode:Int= -1,//省电模式
    var gameLightMode:Int= -1,//氛围灯模式
    var gameLightRed:Int= -1,//红
    var gameLightGreen:Int= -1,//绿
    var gameLightBlue:Int= -1,//蓝
    var lightMode:Int= -1,//灯
    var spatialAudioMode:Int= -1,//空间音频模式
    var outBoxState:Int= -1,//耳机出仓状态
    var connectedMasterList:MutableList<DeviceInfo> = mutableListOf(),
    var pairedMasterList:MutableList<DeviceInfo> = mutableListOf(),

    // 拨打电话的场景手势
    var singleClickCallLeftScene:Int = 0x09, // 单击左耳
    var singleClickCallRightScene:Int = 0x08, // 单击右耳
    var doubleClickCallLeftScene:Int = 0x0A, // 双击左耳
    var doubleClickCallRightScene:Int = 0x0A, // 双击右耳
    var longPressCallLeftScene:Int = 0x0B,  // 长按左耳
    var longPressCallRightScene:Int = 0x0B,  // 长按右耳

    // 非拨打电话的场景按键
    var singleClickNULLCallLeftScene:Int = 0x09, // 单击左耳
    var singleClickNULLCallRightScene:Int = 0x08, // 单击右耳
    var doubleClickNULLCallLeftScene:Int = 0x03, // 双击左耳
    var doubleClickNULLCallRightScene:Int = 0x03, // 双击右耳
    var tripleClickNULLCallLeftScene:Int = 0x04,  // 三击左耳
    var tripleClickNULLCallRightScene:Int = 0x05,  // 三击右耳
    var longPressNULLCallLeftScene:Int = 0x04,  // 长按左耳
    var longPressNULLCallRightScene:Int = 0x05,  // 长按右耳
    var longPressAllLeftScene:Int = 0x07,  // 长按所有的左耳模式
    var longPressAllCallRightScene:Int = 0x07,  // 长按所有的右耳模式
):Parcelable{

    // Replaces the generated data class text with thirteen labelled sections in a fixed order,
    // each followed by a newline, so the result ends with a newline. The MAC address, fit, ringer,
    // light, spatial audio and master list fields are not printed.
    override fun toString(): String {
        return StringBuilder().apply {
            append(getDenoisingMode(denoisingMode))
            append("\n")
            append(getDenoisingDepth(denoisingDepth))
            append("\n")
            append(getInearOutearSwitch(inearOutearSwitch))
            append("\n")
            append(getDenoisingFastSwitch(denoisingFastSwitch))
            append("\n")
            append(getEqEqualizerValue(eqEqualizerValue))
            append("\n")
            append(getEarStatus(leftEarStatus,rightEarStatus))
            append("\n")
            append(getCallSceneGesture())
            append("\n")
            append(getNonCallSceneGesture())
            append("\n")
            append(getTwsFirmwareVersion(twsFirmwareVersion))
            append("\n")
            append(getTwsDevicePid(twsDevicePid))
            append("\n")
            append(getGameMode(gameModeA, gameModeB))
            append("\n")
            append(getLongPress(longPressAllLeftScene,longPressAllCallRightScene))
            append("\n")
            append(getEnhanceVoiceMode(enhanceVoiceMode))
            append("\n")
       }.toString()
    }



    // Only 0, 1 and 2 have labels (on, off, transparency). Any other value, null included, falls
    // through to the "no change" text, so the default of 1 prints as off.
    private fun getDenoisingMode(mode: Int?): String{
        return "当前耳机降噪模式：" + when (mode) {
            0 -> "降噪开"
            1 -> "降噪关"
            2 -> "降噪模式通透"
            else -> "不做改变"
        }
    }

    // A null depth is rendered by the string template as the word null, not left out.
    private fun getDenoisingDepth(depth: Int?):String{
        return "当前降噪深度：$depth"
    }

    // Public, unlike most helpers. Null and false both print the off label; only true prints on.
    fun getInearOutearSwitch(isOpen: Boolean?):String{
        return  "当前入耳播放出耳暂停开关：" + if (isOpen==true) "开" else "关"
    }

    private fun getDenoisingFastSwitch(index: Int?):String{
        return  "当前快切模式档位：$index"
    }

    private fun getEqEqualizerValue(value :Int):String{
        return "当前均衡器值:$value"
    }

    private fun getEarStatus(
        leftEarStatus: Int,
        rightEarStatus: Int
    ) :String{
        // Both sides are printed as raw integers, so the default state shows -1 for each ear.
        return  "当前入耳状态 leftEarStatus ：" + leftEarStatus + " ,rightEarStatus:" + rightEarStatus
    }

    // Each gesture code is appended as a decimal Int followed by " , ", which leaves a trailing
    // separator; the default double-click code 0x0A prints as 10.
    private fun getCallSceneGesture(): String{
        return  StringBuilder().apply {
            append("通话场景 ：\n")
            append("单击左耳 :").append(singleClickCallLeftScene)
            append(" , ")
            append("单击右耳 :").append(singleClickCallRightScene)
            append(" , ")
            append("双击左耳 :").append(doubleClickCallLeftScene)
            append(" , ")
            append("双击右耳 :").append(doubleClickCallRightScene)
            append(" , ")
            append("长按左耳 :").append(longPressCallLeftScene)
            append(" , ")
            append("长按右耳 :").append(longPressCallRightScene)
            append(" , ")
        }.toString()
    }

    // Same layout as the call scene, with two extra triple-click entries; the defaults print 9 and
    // 8 for the single clicks and 4 and 5 for the triple clicks.
    private fun getNonCallSceneGesture():String{
        return  StringBuilder().apply {
            append("非通话场景：\n")
            append("单击左耳 :").append(singleClickNULLCallLeftScene)
            append(" , ")
            append("单击右耳 :").append(singleClickNULLCallRightScene)
            append(" , ")
            append("双击左耳 :").append(doubleClickNULLCallLeftScene)
            append(" , ")
            append("双击右耳 :").append(doubleClickNULLCallRightScene)
            append(" , ")
            append("三击左耳 :").append(tripleClickNULLCallLeftScene)
            append(" , ")
            append("三击右耳 :").append(tripleClickNULLCallRightScene)
            append(" , ")
            append("长按左耳 :").append(longPressNULLCallLeftScene)
            append(" , ")
            append("长按右耳 :").append(longPressNULLCallRightScene)
            append(" , ")
        }.toString()
    }
    // Public, and formats its argument rather than the property, so callers can label any version
    // string.
    fun getTwsFirmwareVersion(twsFirmwareVersion :String):String{
        return "当前耳机固件版本： $twsFirmwareVersion"
    }
    private fun getTwsDevicePid(twsDevicePid: String):String{
        return  "当前设备pid : $twsDevicePid"
    }

    private fun getGameMode(gameModeA:Int, gameModeB:Int):String{
        return  "当前游戏模式A：$gameModeA ," +
                " 当前游戏模式B : $gameModeB"
    }

    // The parameters shadow the properties of the same name; toString passes the properties in.
    private fun getLongPress(longPressAllLeftScene:Int,longPressAllCallRightScene:Int):String {
        return  "所有场景 longPressAllLeftScene：$longPressAllLeftScene" +
                " , longPressAllCallRightScene :$longPressAllCallRightScene"
    }

    private  fun getEnhanceVoiceMode(index:Int?):String {
        return  "人声透传:$index"
    }

    // This and the helpers after it each wrap one value in a label, and print null as text.
    private fun getEarFitMode(earFitMode:Int?):String{
        return "贴合度:$earFitMode"
    }
    private fun getLeftEarFitMode(earFitMode:Int?):String{
        return "左耳贴合度:$earFitMode"
    }
    private fun getRightEarFitMode(earFitMode:Int?):String{
        return "右耳贴合度:$earFitMode"
    }
    private fun getLeftEarRingerFindMode(mode:Int?):String{
        return "左耳响铃:$mode"
    }
    private fun getRightEarRingerFindMode(mode:Int?):String{
        return "右耳响铃:$mode"
    }
    fun getBatterySaverMode(mode:Int?):String{
        return "省电模式:$mode"
    }
    private fun getGameLightMode(mode:Int?):String{
        return "氛围灯:$mode"
    }

    // Returning 0 declares that the parcelled content carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

}
