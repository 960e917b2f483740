/*
 * Holds the capability set of one product, keyed by the productCode, name and pid strings. It
 * pairs a long run of Int support flags, all defaulting to 0, with nested beans and gesture arrays
 * that carry the settings those flags refer to. Every property is a mutable var with a default, so
 * an instance can be built empty and filled one field at a time. The class implements Serializable
 * so it can go through Java object serialization as one unit.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

/**
 * The generated equals and hashCode compare the two gesture arrays by reference, not by content,
 * so two instances holding equal-content but separate arrays are unequal. Java serialization of an
 * instance fails at runtime if any non-null nested bean or gesture element is not itself
 * Serializable.
 */
data class FunBean(
    var productCode: String? = null, var name: String? = null,
    var pid: String? = null,
    var supportSybenexBoxBattery: Int = 0, var supportEarphoneReset: Int = 0, var supportSybenexReset: Int = 0,
    var supportReduceNoiseSwitch: Int = 0, var supportReduceNoiseRangeSwitch: Int = 0,
    var supportGestureSelfDefined: Int = 0, var supportInEarDetectionToogle: Int = 0,
    var supportEQSound: Int = 0,
    var supportIntelligenceBroadcast: Int = 0,
    var supportFirmwareUpgrade: Int = 0,
    var supportGameMode: Int = 0,
    var supportFeedback: Int = 0,
    var supportInstructionManual: Int = 0,
    var supportAnyScene: Int = 0,
    var supportMoreFun: Int = 0,
    var eqModel: EqModeBean? = null,
    var callGesture: Array<GestureBean>? = null, var nonCallGesture: Array<GestureBean>? = null,
    var supportMultiDeviceTorsion: Int = 0, var supportDeviceListDisplayed: Int = 0, var supportUpgradeType: String = "",
    var supportIntelligentRemovable: Int = 0, var supportLookup: Int = 0, var supportLookupSound: Int = 0,
    var supportFitDetection: Int = 0,
    var supportDenoise: Int = 0, var supportVocalTransmission: Int = 0, var denoiseModel: DenoiseModelBean? = null,
    var supportPowerSavingMode: Int = 0,
    var supportLightingMode: Int = 0, var lightingMode: LightingBean? = null,
    var supportSpatialAudio: Int = 0, var supportPreviewSpatialAudio: Int = 0,
    var supportMediaControlCopywriting: Int = 0,
) : Serializable {

    // Lists the fields up to supportLightingMode only; gesture arrays are printed by content.
    override fun toString(): String {
        // Nested beans appear through their own toString. A null gesture array prints as "null"
        // because the safe call yields null inside the template. supportUpgradeType is wrapped in
        // single quotes, so its empty default shows as ''.
        return "FunBean(productCode=$productCode, name=$name, pid=$pid, " +
            "supportSybenexBoxBattery=$supportSybenexBoxBattery, supportEarphoneReset=$supportEarphoneReset, " +
            "supportSybenexReset=$supportSybenexReset, supportReduceNoiseSwitch=$supportReduceNoiseSwitch, " +
            "supportReduceNoiseRangeSwitch=$supportReduceNoiseRangeSwitch, " +
            "supportGestureSelfDefined=$supportGestureSelfDefined, " +
            "supportInEarDetectionToogle=$supportInEarDetectionToogle, supportEQSound=$supportEQSound, " +
            "supportIntelligenceBroadcast=$supportIntelligenceBroadcast, " +
            "supportFirmwareUpgrade=$supportFirmwareUpgrade, supportGameMode=$supportGameMode, " +
            "supportFeedback=$supportFeedback, supportInstructionManual=$supportInstructionManual, " +
            "supportAnyScene=$supportAnyScene, supportMoreFun=$supportMoreFun, eqModel=$eqModel, " +
            "callGesture=${callGesture?.contentToString()}, " +
            "nonCallGesture=${nonCallGesture?.contentToString()}, " +
            "supportMultiDeviceTorsion=$supportMultiDeviceTorsion, " +
            "supportDeviceListDisplayed=$supportDeviceListDisplayed, " +
            "supportUpgradeType='$supportUpgradeType', " +
            "supportIntelligentRemovable=$supportIntelligentRemovable, supportLookup=$supportLookup, " +
            "supportLookupSound=$supportLookupSound, supportFitDetection=$supportFitDetection, " +
            "supportDenoise=$supportDenoise, supportVocalTransmission=$supportVocalTransmission, " +
            "denoiseModel=$denoiseModel, supportPowerSavingMode=$supportPowerSavingMode, " +
            "supportLightingMode=$supportLightingMode)"
    }
}
