/*
 * Implements ITranBuildAdapter by returning device build and feature values taken from TranBuild,
 * with no conversion or caching in this class. Most getters read a static member of TranBuild
 * directly, and getSerial calls a static TranBuild method. Only getSysOobeCountry and getPlatform
 * call instance methods. They share one TranBuild object that getTranBuild creates on first use.
 * No call order is required, and that lazily created object is the only state held here.
 */
package com.transsion.hubsdk.core.os;

import com.transsion.hubsdk.interfaces.os.ITranBuildAdapter;
import com.transsion.hubsdk.os.TranBuild;

public class TranThubBuild implements ITranBuildAdapter {

    /**
     * Stays null until getSysOobeCountry or getPlatform first runs. The static-member getters
     * never use it.
     */
    private TranBuild mTranBuild;

    /**
     * Creates the instance on the first call and returns that same instance afterwards, so
     * repeated getSysOobeCountry or getPlatform calls reuse one object.
     */
    private TranBuild getTranBuild() {
        if (mTranBuild == null) {
            mTranBuild = new TranBuild();
        }
        return mTranBuild;
    }

    @Override
    public int getAicoreOfflineLlmSupport() {
        // Reads a field separate from the one behind getTranAicoreLlmSupport, so the two flags can
        // differ on a device.
        return TranBuild.TRAN_AICORE_OFFLINE_LLM_SUPPORT;
    }

    @Override
    public int getApmLimitBlockModeSupport() {
        return TranBuild.TRAN_APM_LIMIT_BLOCK_MODE;
    }

    @Override
    public boolean isFaceIdHalSupport() {
        return TranBuild.IS_FACEID_HAL_SUPPORT;
    }

    @Override
    public int getChildModeOpenSupport() {
        // Reads TRAN_CHILD_MODE_OPEN, a different field from TRAN_CHILDMODE_SUPPORT, which
        // getChildmodeSupport returns.
        return TranBuild.TRAN_CHILD_MODE_OPEN;
    }

    @Override
    public int getKeyguardThemeSupport() {
        return TranBuild.TRAN_KEYGUARD_THEME_SUPPORT;
    }

    @Override
    public String getBuildDisplayId() {
        // Distinct from getBuildNumber, which reads BUILD_NUMBER; the two strings come from
        // separate TranBuild fields.
        return TranBuild.BUILD_DISPLAY_ID;
    }

    @Override
    public String getProductBrand() {
        return TranBuild.PRODUCT_BRAND;
    }

    @Override
    public int getKeyguardPovaThemeSupport() {
        return TranBuild.TRAN_KEYGUARD_POVA_THEME_SUPPORT;
    }

    @Override
    public int getTranAiSubtitlesSupport() {
        // The method name does not match the field it reads, TRAN_AICORE_SUBTITLES_SUPPORT. Keep
        // this pairing when renaming either side.
        return TranBuild.TRAN_AICORE_SUBTITLES_SUPPORT;
    }

    @Override
    public int getTranAicoreLlmSupport() {
        return TranBuild.TRAN_AICORE_LLM_SUPPORT;
    }

    @Override
    public boolean isTranAiphoneSummarySupport() {
        return TranBuild.TRAN_AIPHONE_SUMMARY_SUPPORT;
    }

    @Override
    public String getTranAirTransferSupport() {
        return TranBuild.TRAN_AIR_TRANSFER_SUPPORT;
    }

    @Override
    public boolean isTranAiphoneAnimation60hzSupport() {
        return TranBuild.TRAN_AIPHONE_ANIMATION_60HZ_SUPPORT;
    }

    @Override
    public String getSysUserExperience() {
        // Returns SYS_USER_EXPERIRNCE exactly as TranBuild names it. Search by that field name,
        // not the getter name, when tracing where the value comes from.
        return TranBuild.SYS_USER_EXPERIRNCE;
    }

    @Override
    public int getOsCustomizedSplitScreenSupport() {
        return TranBuild.TRAN_CUSTOMIZED_SPLIT_SCREEN_SUPPORT;
    }

    @Override
    public int getTranFlipScreenSupport() {
        return TranBuild.TRAN_FLIP_SCREEN_SUPPORT;
    }

    @Override
    public int getTranSplitScreenTBSupport() {
        // Reads TRAN_SPLIT_SCREEN_TOP_BOTTOM rather than a field named after the method.
        return TranBuild.TRAN_SPLIT_SCREEN_TOP_BOTTOM;
    }

    @Override
    public int getTranScreenshotSupport() {
        return TranBuild.TRAN_SCREENSHOT_SUPPORT;
    }

    @Override
    @Deprecated
    public int getTranScreenrecordMicScaleLevel() {
        // Still returns the current TranBuild value even though it is marked deprecated, so
        // existing callers keep getting data.
        return TranBuild.TRAN_SCREENRECORD_MIC_SCALE_LEVEL;
    }

    @Override
    public int getTranScreenrecordSrSaSupport() {
        return TranBuild.TRAN_SCREENRECORD_SR_SA_SUPPORT;
    }

    @Override
    public int getTranCloudserverSupport() {
        // Reads the _EXT variant of the cloud server field, as several other getters here do, such
        // as the dynamic bar, slider panel and smart panel getters.
        return TranBuild.TRAN_CLOUDSERVER_SUPPORT_EXT;
    }

    @Override
    public int getTranDynamicbarSupport() {
        return TranBuild.TRAN_DYNAMICBAR_SUPPORT_EXT;
    }

    @Override
    public String getTranSpaceSaver() {
        return TranBuild.TRAN_SPACESAVER_SUPPORT;
    }

    @Override
    public int getTranOperatorBookmarkSupport() {
        return TranBuild.TRAN_OPERATORBOOKMARK_SUPPORT;
    }

    @Override
    public String getTranVendorHrSpo2Timemillis() {
        // A String value, separate from getTranHrSpo2Support, which reads TRAN_HR_SPO2_SUPPORT.
        return TranBuild.TRAN_VENDOR_HR_SPO2_TIMEMILLIS;
    }

    @Override
    public String getTranPalmFind() {
        // Reads TRAN_PALM_FIND_SUPPORT; getTranPalmFind120 reads its own field,
        // TRAN_PALM_FIND_120_SUPPORT.
        return TranBuild.TRAN_PALM_FIND_SUPPORT;
    }

    @Override
    public int getTranUltraPowerSaveSupport() {
        return TranBuild.TRAN_ULTRA_POWER_SAVE_SUPPORT;
    }

    @Override
    public String getNavbarOverride() {
        return TranBuild.NAV_BAR_OVERRIDE;
    }

    @Override
    public int getTranLightningMultiWindowSupport() {
        return TranBuild.TRAN_LIGHTNING_MULTI_WINDOW_SUPPORT;
    }

    @Override
    public int getTranChooserPrivacySupport() {
        return TranBuild.TRAN_CHOOSER_PRIVACY_SUPPORT;
    }

    @Override
    public int getTranPrivacyHubSupport() {
        return TranBuild.TRAN_PRIVACY_HUB_SUPPORT;
    }

    @Override
    public boolean isTranAssistVoiceprintDynamicHotwordSupport() {
        // A boolean, whereas getTranAssistVoiceprint returns the String field
        // TRAN_ASSIST_VOICEPRINT_SUPPORT; the two are not derived from each other here.
        return TranBuild.TRAN_ASSIST_VOICEPRINT_DYNAMIC_HOTWORD_SUPPORT;
    }

    @Override
    public int getTranRepairModeSupport() {
        return TranBuild.TRAN_REPAIR_MODE_SUPPORT;
    }

    @Override
    public String getTranBom() {
        return TranBuild.TRAN_BOM;
    }

    @Override
    public int getZeroScreenAiCardSupport() {
        return TranBuild.TRAN_ZEROSCREEN_AICARD_SUPPORT;
    }

    @Override
    public int getNoteFansLinkSupport() {
        return TranBuild.TRAN_NOTE_FANS_LINK_SUPPORT;
    }

    @Override
    public int getNoteAiDrawSupport() {
        return TranBuild.TRAN_NOTE_AI_DRAW_SUPPORT;
    }

    @Override
    public boolean isAssistOnlineSupport() {
        return TranBuild.TRAN_ASSIST_ONLINE_SUPPORT;
    }

    @Override
    public int getNoteAiBgSupport() {
        return TranBuild.TRAN_NOTE_AI_BG_SUPPORT;
    }

    @Override
    public int getNoteSuniaPenSupport() {
        return TranBuild.TRAN_NOTE_SUNIA_PEN_SUPPORT;
    }

    @Override
    public int getNoteCanvasSupport() {
        return TranBuild.TRAN_NOTE_CANVAS_SUPPORT;
    }

    @Override
    public boolean getTranVibrate20Support() {
        // Returns a boolean despite the get prefix; the vibration getters that follow mix get and
        // is names but all return boolean.
        return TranBuild.TRAN_VIBRATE20_SUPPORT_EXT;
    }

    @Override
    public boolean getTranVibrate10Support() {
        return TranBuild.TRAN_VIBRATE10_SUPPORT_EXT;
    }

    @Override
    public boolean getTranVendorVib30Support() {
        // Reads the _EXT vendor field, which is separate from isTranVibrate30ZSupport's
        // TRAN_VIBRATE30_Z_SUPPORT.
        return TranBuild.TRAN_VENDOR_VIB30_SUPPORT_EXT;
    }

    @Override
    public boolean isTranVibrate30ZSupport() {
        return TranBuild.TRAN_VIBRATE30_Z_SUPPORT;
    }

    @Override
    public boolean isTranRealvib05Support() {
        return TranBuild.TRAN_REALVIB05_SUPPORT;
    }

    @Override
    public int getTranEyeCareSupport() {
        return TranBuild.TRAN_EYE_CARE_SUPPORT;
    }

    @Override
    public String getTranOsType() {
        return TranBuild.TRAN_OS_TYPE;
    }

    @Override
    public String getTranOsVersion() {
        return TranBuild.TRAN_OS_VERSION;
    }

    @Override
    public String getTranSwMarket() {
        return TranBuild.TRAN_SW_MARKET;
    }

    @Override
    public String getBuildNumber() {
        return TranBuild.BUILD_NUMBER;
    }

    @Override
    public String getSerial() {
        // The one getter that calls a static TranBuild method instead of reading a field. It runs
        // on every call, because nothing is cached here.
        return TranBuild.getSerial();
    }

    @Override
    public int getTranGameTpEsports30Support() {
        // Each of the three esports getters reads its own field, and none is computed from
        // another.
        return TranBuild.TRAN_GAME_TP_ESPORTS30_SUPPORT;
    }

    @Override
    public int getTranGameTpEsports20Support() {
        return TranBuild.TRAN_GAME_TP_ESPORTS20_SUPPORT;
    }

    @Override
    public String getTranAssistVoiceprint() {
        return TranBuild.TRAN_ASSIST_VOICEPRINT_SUPPORT;
    }

    @Override
    public String getTranHrvStressSupport() {
        return TranBuild.TRAN_HRV_STRESS_SUPPORT;
    }

    @Override
    public String getTranHrSpo2Support() {
        return TranBuild.TRAN_HR_SPO2_SUPPORT;
    }

    @Override
    public String getTranPalmFind120() {
        return TranBuild.TRAN_PALM_FIND_120_SUPPORT;
    }

    @Override
    public int getTrancareUxdetectorRestSupport() {
        return TranBuild.TRAN_TRANCARE_UXDETECTOR_REST_SUPPORT;
    }

    @Override
    public String getSysOobeCountry() {
        // Goes through getTranBuild, so the first call to this method, or to getPlatform, creates
        // the shared TranBuild instance.
        return getTranBuild().getOOBECountry();
    }

    @Override
    public String getTranSensorIrLedBack() {
        return TranBuild.TRAN_SENSOR_IR_LED_BACK;
    }

    @Override
    public int getKolunSupport() {
        return TranBuild.TRAN_KOLUN_SUPPORT;
    }

    @Override
    public int getKolunGoSupport() {
        return TranBuild.TRAN_KOLUN_GO_SUPPORT;
    }

    @Override
    public String getBoardPlatform() {
        return TranBuild.BOARD_PLATFORM;
    }

    @Override
    public int getFansOnSaleSupport() {
        // Maps to SYS_FANS_ONSALE, whose name differs from the method's; keep this pairing when
        // renaming either side.
        return TranBuild.SYS_FANS_ONSALE;
    }

    @Override
    public int getGotiiEntranceSupport() {
        return TranBuild.TRAN_GOTII_ENTRANCE_SUPPORT;
    }

    @Override
    public int getGeniexSupport() {
        return TranBuild.TRAN_GENIEX_SUPPORT;
    }

    @Override
    public int getGeniexEntranceSupport() {
        return TranBuild.TRAN_GENIEX_ENTRANCE_SUPPORT;
    }

    @Override
    public int getChargingAnimationSupport() {
        return TranBuild.TRAN_CHARGING_ANIMATION_SUPPORT;
    }

    @Override
    public int getChildmodeSupport() {
        return TranBuild.TRAN_CHILDMODE_SUPPORT;
    }

    @Override
    public int getTranSliderPanelSupport() {
        // Reads the _EXT slider panel field.
        return TranBuild.TRAN_SLIDER_PANEL_SUPPORT_EXT;
    }

    @Override
    public int getTranOpenwithSupport() {
        return TranBuild.TRAN_OPENWITH_SUPPORT;
    }

    @Override
    public int getTranCutepetSupport() {
        return TranBuild.TRAN_CUTEPET_SUPPORT;
    }

    @Override
    public int getTranGlobalguideSupport() {
        return TranBuild.TRAN_GLOBALGUIDE_SUPPORT;
    }

    @Override
    public int getTranSplitScreenSnapModeSupport() {
        return TranBuild.TRAN_SPLIT_SCREEN_SNAP_MODE_SUPPORT;
    }

    @Override
    public int getTranMistouchSupport() {
        return TranBuild.TRAN_MISTOUCH_SUPPORT;
    }

    @Override
    public int getTranSmartRecognitionSupport() {
        return TranBuild.TRAN_SMART_RECOGNITION_SUPPORT;
    }

    @Override
    public int getTranAiKeySupport() {
        return TranBuild.TRAN_AI_KEY_SUPPORT;
    }

    @Override
    public int getChargingAnimationWirelessPowerSupport() {
        // The wireless and wired charging animation power flags come from two separate fields,
        // TRAN_CHARGING_ANIMATION_WIRELESS_POWER_SUPPORT and
        // TRAN_CHARGING_ANIMATION_WIRE_POWER_SUPPORT.
        return TranBuild.TRAN_CHARGING_ANIMATION_WIRELESS_POWER_SUPPORT;
    }

    @Override
    public int getChargingAnimationWirePowerSupport() {
        return TranBuild.TRAN_CHARGING_ANIMATION_WIRE_POWER_SUPPORT;
    }

    @Override
    public int getChargingPowerHideSupport() {
        return TranBuild.TRAN_CHARGING_POWER_HIDE_SUPPORT;
    }

    @Override
    public int getDynamicallyStkIconSupport() {
        return TranBuild.TRAN_DYNAMICALLY_STK_ICON_SUPPORT;
    }

    @Override
    public int getTranStkAthenaSupport() {
        return TranBuild.TRAN_STK_ATHENA_SUPPORT;
    }

    @Override
    public int getTranStkMpesaSupport() {
        return TranBuild.TRAN_STK_MPESA_SUPPORT;
    }

    @Override
    public int getTranPtRemoteLockSupport() {
        return TranBuild.TRAN_PT_REMOTE_LOCK_SUPPORT;
    }

    @Override
    public int getTranFoldableScreenSupport() {
        return TranBuild.TRAN_FOLDABLE_SCREEN_SUPPORT;
    }

    @Override
    public int getTranProductPersonalizedDisplayFlipSupport() {
        return TranBuild.TRAN_PRODUCT_PERSONALIZED_DISPLAY_FLIP_SUPPORT;
    }

    @Override
    public boolean isTranAssistVowSupport() {
        // The assist flags here are read independently of each other. For example, this method
        // returns TRAN_ASSIST_VOW_SUPPORT even if isTranAssistSupport is false, because this class
        // does not combine them.
        return TranBuild.TRAN_ASSIST_VOW_SUPPORT;
    }

    @Override
    public boolean isTranAssistVowDualmicSupport() {
        return TranBuild.TRAN_ASSIST_VOW_DUALMIC_SUPPORT;
    }

    @Override
    public boolean isTranAssistPowerWakeupSupport() {
        return TranBuild.TRAN_ASSIST_POWER_WAKEUP_SUPPORT;
    }

    @Override
    public boolean isTranAssistHighpowerWakeupSupport() {
        return TranBuild.TRAN_ASSIST_HIGHPOWER_WAKEUP_SUPPORT;
    }

    @Override
    public boolean isTranAssistSupport() {
        return TranBuild.TRAN_ASSIST_SUPPORT;
    }

    @Override
    public boolean isTranAiphoneSupport() {
        return TranBuild.TRAN_AIPHONE_SUPPORT;
    }

    @Override
    public boolean isVendorHifiSupport() {
        return TranBuild.IS_VENDOR_HIFI_SUPPORT;
    }

    @Override
    public boolean isOmdHifiSupport() {
        return TranBuild.IS_OMD_HIFI_SUPPORT;
    }

    @Override
    public boolean isTranDragdropSupport() {
        return TranBuild.TRAN_DRAGDROP_SUPPORT;
    }

    @Override
    public int getTranSmartpanelSupport() {
        // Reads the _EXT smart panel field.
        return TranBuild.TRAN_SMARTPANEL_SUPPORT_EXT;
    }

    @Override
    public int getTranDualSysSupport() {
        return TranBuild.TRAN_DUAL_SYS_SUPPORT;
    }

    @Override
    public int getTranGameTpEsports10Support() {
        // Fills out the esports set together with the 20 and 30 getters above, each backed by its
        // own field.
        return TranBuild.TRAN_GAME_TP_ESPORTS10_SUPPORT;
    }

    @Override
    public int getTranLedNoteSupport() {
        // The LED getters from here on each return their own series field unchanged.
        return TranBuild.TRAN_LED_NOTE_SUPPORT;
    }

    @Override
    public int getTranLedGtSupport() {
        return TranBuild.TRAN_LED_GT_SUPPORT;
    }

    @Override
    public int getTranLedCamonSupport() {
        return TranBuild.TRAN_LED_CAMON_SUPPORT;
    }

    @Override
    public int getTranLedEllaSupport() {
        return TranBuild.TRAN_LED_ELLA_SUPPORT;
    }

    @Override
    public int getTranLedPovaSupport() {
        return TranBuild.TRAN_LED_POVA_SUPPORT;
    }

    @Override
    public int getTranLedItelsSupport() {
        return TranBuild.TRAN_LED_ITELS_SUPPORT;
    }

    @Override
    public int getTranLedSparkSupport() {
        return TranBuild.TRAN_LED_SPARK_SUPPORT;
    }

    @Override
    public int getTranLedHotSupport() {
        return TranBuild.TRAN_LED_HOT_SUPPORT;
    }

    @Override
    public int getTranLedControlCenterSupport() {
        return TranBuild.TRAN_LED_CONTROL_CENTER_SUPPORT;
    }

    @Override
    public int getTranLedSupport() {
        // Reads TRAN_LED_SUPPORT directly. This class does not derive it from the per-series LED
        // getters above, so the values need not agree.
        return TranBuild.TRAN_LED_SUPPORT;
    }

    @Override
    public int getPlatform() {
        // The second instance-based getter. It shares the lazily created TranBuild object with
        // getSysOobeCountry.
        return getTranBuild().getPlatform();
    }
}
