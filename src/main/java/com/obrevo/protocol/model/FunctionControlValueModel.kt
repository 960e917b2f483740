package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil

/**
 * Parses a flat byte list of [usage, arg] records; each field keeps -1 (or false) until a record
 * for it is read, so -1 also means "not present in this packet".
 */
class FunctionControlValueModel(data:List<Byte>){

    /**
     * 0x32 设置降噪方案
     */
    private val  setSwitchDenoisingScheme:Int = 0X32

    /**
     * 0x33 提醒耳机耳内耳外状态
     */
    private val  notifyInearState:Int = 0X33

    /**
     * 0x34 设置耳塞应用内耳/外音模式
     */
    private val setInearOutearPolicy:Int = 0X34

    /**
     * 0x35 耳机EQ模式切换
     */
    private val setEqEqualizerMode:Int = 0X35

    private val setDenoisingDepth:Int = 0X39

    /**
     * 0x42 通知game mode状态变化
     */
    private val notifyGameModeChanged:Int = 0X42

    /**
     * 0x4c 设置 AI Non-Removal 模式
     */
    private val setIntelligentNonRemovalMode:Int = 0X4C

    /**
     * 0x4e 设置增强人声模式
     */
    private val setEnhanceVoiceMode:Int = 0X4E

    /**
     * 0x4f 设置入耳检测开关
     */
    private val setEarFitMode:Int = 0X4F

    /**
     * 0x50 通知左右耳入耳状态变化
     */
    private val notifyEarFitStateChanged:Int = 0X50

    /**
     * 0x51 设置寻耳开关
     */
    private val setEarRingerFindMode:Int = 0X51

    /**
     * 0x53 设置续航优化功能
     */
    private val setBatterySaverMode:Int = 0X53

    /**
     * 0x54 设置炫彩灯模式状态
     */
    private val setGameLightMode:Int = 0X54

    /**
     * 0x55 设置空间音频开关
     */
    private val setSpatialAudioMode:Int = 0X55

    /**
     * 0x56 通知左右耳出盒状态变化
     */
    private val notifyEarOutboxModeChanged:Int = 0X56

    /**
     * 0x60 设置耳机灯效设置
     */
    private val setLightMode:Int = 0X60

    /**
     * 格式定义， 此处是[usage +arg]
     */
    private val stepDef :Int =2

    /**
     * Used to check that the four bytes after the usage byte exist; the step for that record is
     * this plus one for the usage byte.
     */
    private val stepGameLightMode:Int =4


    /**
     * Set only from a 0x39 record; stays -1 otherwise.
     */
    var denoisingDepth:Int = -1

    /**
     * 降噪小模式
     * 值类型：
     * -1 fail 0 关 1 开
     */
    var denoisingMode: Int = -1


    /**
     * 快速切换状态
     * 值类型：
     * -1 fail 0 关 1 开
     */
    var denoisingFastSwitch: Int =-1

    /**
     * 耳机eq均衡器数值
     * 值类型
     * -1 fail 0 轻 1 中 2 重
     */
    var eqEqualizerValue:Int = -1


    ////////// 通知 耳机入耳状态////////////////
    /**
     * left ear status
     * 值类型： 0：已戴入；1：已取出; 2：从耳机仓（已合盖盒）取出; 3: 从耳机仓（敞开盒）取出;  4:左耳充电状态 5: 左耳无电状态
     */
    var leftEarStatus: Int = -1

    /**
     * right ear status
     * 值类型： 0：已戴入；1：已取出; 2：从耳机仓（已合盖盒）取出; 3: 从耳机仓（敞开盒）取出; 4:右耳充电状态 5: 右耳无电状态
     */
    var rightEarStatus: Int = -1
    ////////////////////////////////////


    /////////// 通知 game mode//////////

    var gameModeA: Int = -1
    /**
     * gameModeA comes from bit0 and gameModeB from bit1 of the 0x42 arg.
     */
    var gameModeB: Int = -1

    /**
     * AI Non-Removal Mode
     * 0 off 1 on
     */
    var intelligentNonRemovalMode: Int = -1

    /**
     * 增强人声模式
     * 0 off 1 on
     */
    var enhanceVoiceMode: Int = -1


    /**
     * 默认增强人声模式
     * 0 off 1 on
     */
    var defaultEnhanceVoiceMode: Int = -1


    /**
     * Left ear wear status
     * 0 off 1 on
     */
    var leftEarWearstatus: Int= -1


    /**
     * Right ear wear status
     * 0 off 1 on
     */
    var rightEarWearstatus: Int= -1


    /**
     * Left ear fit mode
     * 0 off 1 on
     */
    var leftEarFitMode: Int= -1

    /**
     * Right ear fit mode
     * 0 off 1 on
     */
    var rightEarFitMode: Int= -1

    /**
     * ear fit mode
     * 0 off 1 on
     */
    var earFitMode: Int= -1


    /**
     * Left ear ringer find mode
     * 0 off 1 on
     */
    var leftEarRingerFindMode: Int= -1

    /**
     * Right ear ringer find mode
     * 0 off 1 on
     */
    var rightEarRingerFindMode: Int= -1

    /**
     * battery saver mode
     * 0 off 1 on
     */
    var batterySaverMode: Int= -1

    /**
     * Game light mode
     */
    var gameLightMode: Int= -1

    /**
     * Each colour is masked to 0..255 from the 0x54 record; -1 means no such record was read.
     */
    var red = -1
    var green = -1
    var blue = -1

    /**
     * spatial audio mode
     * 0 off 1 on
     */
    var spatialAudioMode: Int= -1


    /**
     * left ear outbox mode
     * 0 off 1 on
     */
    var leftEarOutboxMode: Int= -1


    /**
     * right  ear outbox mode
     * 0 off 1 on
     */
    var rightEarOutboxMode: Int= -1


    /////////// 耳机应用内耳外音策略开关///////////////
    var inearOutearSwitch: Boolean = false


    /**
     * Only bit0 of the 0x60 arg is kept, so this is 0 or 1 once set.
     */
    var lightMode: Int= -1

    init {
        var i = 0
        parse@ while(i< data.size){
            LogUtil.d("FunctionControlValueModel data is "+data[i])
            // A trailing usage byte with no arg ends parsing; fields already set are kept.
            if (i + 1 >= data.size) {
                LogUtil.i("FunctionControlValueModel: data size is not enough ")
                break
            }


            // Bytes are signed, so usages 0x80 and above become negative and always fall to the
            // else branch.
            val usage = data[i].toInt()
            val arg = data[i+1]
            var step =stepDef
            when(usage){
                setSwitchDenoisingScheme ->{
                    // The infix calls run left to right as (arg and 0xF0) shr 4; e.g. arg 0x21
                    // gives fast switch 2 and passes 1 to toDigitNum.
                    denoisingFastSwitch = (arg.toInt() and 0x00F0 shr 4)
                    denoisingMode = DataTransformUtil.toDigitNum(arg.toInt() and 0x0007)
                }

                setInearOutearPolicy->{
                    // True only when arg is exactly 0.
                    inearOutearSwitch = arg.toInt()==0
                }
                setEqEqualizerMode->{
                    eqEqualizerValue = DataTransformUtil.toDigitNum(arg.toInt())
                }

                setDenoisingDepth->{
                    denoisingDepth = DataTransformUtil.toDigitNum(arg.toInt())
                }

                notifyInearState->{
                    //byte bit0-bit3 提醒左耳状态，bit4-bit7提醒右耳状态
                    leftEarStatus = arg.toInt() and 0x0F
                    // The mask drops the sign bits from the byte; e.g. arg 0x10 gives left 0,
                    // right 1.
                    rightEarStatus = (arg.toInt() shr 4) and 0x0F

                }

                notifyGameModeChanged->{
                    gameModeA = arg.toInt() and 0x01
                    gameModeB = (arg.toInt() shr 1) and 0x0001
                }

                setIntelligentNonRemovalMode->{
                    intelligentNonRemovalMode = arg.toInt() and 0x01
                }

                setEnhanceVoiceMode->{
                    enhanceVoiceMode = arg.toInt() and 0x01
                    defaultEnhanceVoiceMode = (arg.toInt() shr 1) and 0x0001
                }

                setEarFitMode->{
                    earFitMode = arg.toInt() and 0x01
                }

                notifyEarFitStateChanged->{
                    // bit0-bit3: leftEarWearstatus, rightEarWearstatus, leftEarFitMode, rightEarFitMode
                    leftEarWearstatus = arg.toInt() and 0x01
                    rightEarWearstatus = (arg.toInt() shr 1) and 0x0001
                    leftEarFitMode = (arg.toInt() shr 2) and 0x0001
                    rightEarFitMode = (arg.toInt() shr 3) and 0x0001
                }

                setEarRingerFindMode->{
                    leftEarRingerFindMode = arg.toInt() and 0x01
                    rightEarRingerFindMode = (arg.toInt() shr 1) and 0x0001
                }

                setBatterySaverMode->{
                    batterySaverMode = arg.toInt() and 0x01
                }

                setGameLightMode->{
                    // Needs data[i+4]; if it is missing, the whole parse ends and later
                    // records are not read.
                    if(i+stepGameLightMode>=data.size){
                        LogUtil.e("SET_SPATIAL_AUDIO_MODE: data size is not enough")
                        break@parse
                    }
                    red = arg.toInt() and 0xFF
                    green = data[i+2].toInt() and 0xFF
                    blue = data[i+3].toInt() and 0xFF
                    // Not masked, so a byte of 0x80 or above is stored as a negative value.
                    gameLightMode = data[i+4].toInt()
                    step = stepGameLightMode + 1
                }

                setSpatialAudioMode->{
                    spatialAudioMode = arg.toInt() and 0x01
                }

                notifyEarOutboxModeChanged->{
                    // bit0: leftEarOutboxMode, bit1: rightEarOutboxMode
                    leftEarOutboxMode = arg.toInt() and 0x01
                    rightEarOutboxMode = (arg.toInt() shr 1) and 0x0001
                }

                setLightMode->{
                    lightMode = arg.toInt() and 0x01
                }

                else->{
                    // The next byte is tried as a usage, so one unknown byte does not shift the
                    // later records out of alignment.
                    LogUtil.i("unknown value")
                    // skip only the unknown usage byte
                    step = 1
                }
            }
            i += step;
        }
    }


}
