/*
 * Declares read-only accessors for build identity and device feature flags. Identity values such
 * as OS type, version, display id, build number, brand and serial come back as Strings. Most
 * feature-support checks return int, but some return boolean or String, so callers must use the
 * type each method declares. No method takes an argument and none changes state, so calls can
 * happen in any order.
 */
package com.transsion.hubsdk.interfaces.os;

public interface ITranBuildAdapter {

    /**
     * The identity getters through getProductBrand all return String, unlike getPlatform below,
     * which reports the platform as an int rather than text.
     */
    String getTranOsType();

    String getTranOsVersion();

    String getTranBom();

    String getBoardPlatform();

    String getBuildDisplayId();

    String getBuildNumber();

    String getProductBrand();

    int getPlatform();

    /**
     * This run of LED support getters, from Spark through the control center, all return int;
     * callers compare the number rather than testing a boolean.
     */
    int getTranLedSparkSupport();

    int getTranLedPovaSupport();

    int getTranLedEllaSupport();

    int getTranLedCamonSupport();

    int getTranLedItelsSupport();

    int getTranLedNoteSupport();

    int getTranLedSupport();

    int getTranLedHotSupport();

    int getTranLedGtSupport();

    int getTranLedControlCenterSupport();

    int getKeyguardThemeSupport();

    int getKeyguardPovaThemeSupport();

    int getTranSliderPanelSupport();

    int getTranPrivacyHubSupport();

    String getTranSwMarket();

    int getTranDynamicbarSupport();

    /**
     * Some support values come back as String, such as air transfer, palm find and space saver, so
     * those cannot be compared the same way as the int flags around them.
     */
    String getTranAirTransferSupport();

    int getTranMistouchSupport();

    String getTranPalmFind();

    String getTranPalmFind120();

    int getTranEyeCareSupport();

    String getTranSpaceSaver();

    int getTranRepairModeSupport();

    int getTranSmartpanelSupport();

    int getTranSmartRecognitionSupport();

    int getTrancareUxdetectorRestSupport();

    int getTranProductPersonalizedDisplayFlipSupport();

    String getTranVendorHrSpo2Timemillis();

    String getTranHrSpo2Support();

    String getTranHrvStressSupport();

    /**
     * The AI phone animation and voiceprint dynamic hotword checks return boolean, so those two
     * need no numeric comparison.
     */
    boolean isTranAiphoneAnimation60hzSupport();

    String getTranAssistVoiceprint();

    boolean isTranAssistVoiceprintDynamicHotwordSupport();

    int getTranAiKeySupport();

    int getTranOpenwithSupport();

    int getTranStkMpesaSupport();

    int getTranStkAthenaSupport();

    int getNoteFansLinkSupport();

    int getNoteCanvasSupport();

    int getNoteAiDrawSupport();

    int getNoteAiBgSupport();
    
    int getTranOperatorBookmarkSupport();

    int getApmLimitBlockModeSupport();

    int getChildModeOpenSupport();

    int getTranAicoreLlmSupport();

    int getNoteSuniaPenSupport();

    int getTranChooserPrivacySupport();

    int getTranCloudserverSupport();

    int getGeniexSupport();

    int getGeniexEntranceSupport();

    int getGotiiEntranceSupport();

    int getTranAiSubtitlesSupport();

    int getTranScreenshotSupport();

    int getChildmodeSupport();

    int getFansOnSaleSupport();

    String getSerial();

    int getTranGlobalguideSupport();

    int getKolunSupport();

    int getKolunGoSupport();

    int getDynamicallyStkIconSupport();

    int getAicoreOfflineLlmSupport();

    int getOsCustomizedSplitScreenSupport();
    int getTranLightningMultiWindowSupport();

    int getChargingPowerHideSupport();

    int getChargingAnimationSupport();

    int getChargingAnimationWirePowerSupport();

    int getChargingAnimationWirelessPowerSupport();

    /**
     * User experience and OOBE country are returned as raw strings rather than parsed values.
     */
    String getSysUserExperience();
    String getSysOobeCountry();

    int getTranGameTpEsports10Support();

    int getTranGameTpEsports20Support();

    int getTranGameTpEsports30Support();

    /**
     * The vibration checks here return boolean, while the nearby esports touch and screen record
     * getters return int.
     */
    boolean getTranVibrate10Support();
    boolean getTranVibrate20Support();
    boolean getTranVendorVib30Support();

    boolean isOmdHifiSupport();

    boolean isVendorHifiSupport();

    int getTranScreenrecordSrSaSupport();
    int getTranScreenrecordMicScaleLevel();

    int getTranFlipScreenSupport();

    boolean isTranAiphoneSummarySupport();

    boolean isTranAiphoneSupport();

    String getNavbarOverride();

    int getTranSplitScreenTBSupport();
    int getTranSplitScreenSnapModeSupport();
    int getTranDualSysSupport();

    /**
     * All six assist capability checks in this group return boolean.
     */
    boolean isTranAssistVowSupport();
    boolean isTranAssistHighpowerWakeupSupport();
    boolean isTranAssistPowerWakeupSupport();
    boolean isTranAssistVowDualmicSupport();
    boolean isTranAssistSupport();
    boolean isAssistOnlineSupport();

    int getTranUltraPowerSaveSupport();

    int getTranCutepetSupport();

    int getZeroScreenAiCardSupport();

    /**
     * Check whether the device is equipped with FaceId HAL.
     */
    boolean isFaceIdHalSupport();

    /**
     * The public modifiers are redundant in an interface, so these methods behave like every other
     * declaration here.
     */
    public boolean isTranDragdropSupport();
    public int getTranFoldableScreenSupport();

    public boolean isTranVibrate30ZSupport();
    public int getTranPtRemoteLockSupport();
    public boolean isTranRealvib05Support();
    public String getTranSensorIrLedBack();


}
