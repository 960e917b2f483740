/*
 * Decides, once an update check has produced an UpdateEntity, whether to show the upgrade prompt
 * through UpdateManager.findNewVersion, fall back to the rating prompt, or show nothing, and
 * records analytics events for each outcome. processUpdateEntity is the entry point: it uses
 * isTimeIntervalTime for interval-based reminders and handleScoreDialog whenever the upgrade
 * prompt is skipped, and handleScoreDialog relies on isShowScoreDialogByTime and saveScoreRecord.
 * All persistent state lives in the "tupdate_sdk" shared preferences. The "upgrade_record" and
 * "score_record" keys hold "version#count#startMillis", where count is the last used index into an
 * interval list (-1 for none). Events raised on the main thread are posted to a lazily started
 * background HandlerThread, while the other tracking helpers run their tasks on the calling
 * thread.
 */
package com.cloud.tupdate.utils

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.cloud.tupdate.TUpdate
import com.cloud.tupdate.UpdateManager
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.net.utils.LogUtil
import com.transsion.core.utils.SharedPreferencesUtil
import com.transsion.athenacust.AthenaCust
import org.json.JSONObject
import java.util.Calendar

internal object AthenaUtil {
    /**
     * Handler bound to the tracking thread's looper; trackInNewThread creates it on its first
     * main-thread call and reuses it afterwards.
     */
    @JvmField
    var handler: Handler? = null
    @JvmField
    var handlerThread: HandlerThread? = null
    /**
     * Marks the HandlerThread as started so start() is never called twice, which would throw
     * IllegalThreadStateException.
     */
    @Volatile
    @JvmField
    var started = false


    /**
     * Forced prompts are shown for both manual and automatic checks. Manual checks show the prompt
     * only when showDialog is true. Automatic checks consult the ignore record, then either the
     * interval schedule or the once-per-day rule, and anything not shown goes to
     * handleScoreDialog.
     */
    @JvmStatic
    fun processUpdateEntity(entity: UpdateEntity?, manager: UpdateManager, isManual: Boolean) {
        if (entity  == null) return
        // Reads the showDialog value saved by the previous call (written further below); if the
        // last response offered a dialog and this one does not, resCode 2 is tracked.
        val showDialogFlagSp = SharedPreferencesUtil.getInstance("tupdate_sdk")
        val lastShowDialog = !TextUtils.isEmpty("show_dialog_flag") &&
                showDialogFlagSp.mSharedPreferences?.getBoolean("show_dialog_flag", false) == true
        if (lastShowDialog){
            if (entity.updateContent?.showDialog == false){
                trackInNewThread(Runnable {
                    Athena.get().track(
                        "TU_CheckResult",
                        "resCode",
                        2.toString()
                    )
                })
            }
        }

        // ota提示更新弹窗打点
        val showDialog = entity.updateContent?.showDialog
        // A null showDialog skips both the event and the write, so the stored flag keeps its
        // previous value.
        if (showDialog != null){
            if (showDialog){
                val context = manager.getContext()
                val currentVersion: String? = if (context == null) {
                    null
                } else {
                    // The version name is cached in CommonUtils.versionName; a lookup failure
                    // stores "", so the lookup is retried on the next call.
                    if (CommonUtils.versionName.isEmpty()) {
                        val packageInfo: PackageInfo? = try {
                            context.packageManager.getPackageInfo(context.packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                        CommonUtils.versionName = if (packageInfo != null) packageInfo.versionName else ""
                    }
                    CommonUtils.versionName
                }
                val nextVersion = entity.updateContent?.updateVersion
                trackInNewThread(Runnable {
                    Athena.get().track(
                        "TU_HasNewVersion",
                        JSONObject()
                            .put(
                                "current_version",
                                currentVersion
                            )
                            .put(
                                "next_version",
                                nextVersion
                            )
                    )
                })
            }
            // Persisting showDialog here is what the next call's lastShowDialog comparison reads.
            val tUpdateSp = SharedPreferencesUtil.getInstance("tupdate_sdk")
            if (!TextUtils.isEmpty("show_dialog_flag")) {
                tUpdateSp.mEditor?.let { editor ->
                    editor.putBoolean("show_dialog_flag", showDialog)
                    editor.apply()
                }
            }
        }

        // 当前版本是否有更新
        AdLogUtil.Log().log(Log.INFO, "update", "${entity.updateContent?.criteriaResult}定向条件结果 = ")
        // Forced updates bypass the ignore record and every interval or daily rule.
        if (entity.updateContent?.showDialog == true && entity.updateContent?.force == true){
            AdLogUtil.Log().log(Log.INFO, "update", "强制升级")
            manager.findNewVersion(entity, manager, isManual)
        }else if (isManual){
            if (entity.updateContent?.showDialog == true){
                AdLogUtil.Log().log(Log.INFO, "update", "手动普通升级")
                manager.findNewVersion(entity,manager,isManual)
            }
        }else{
            if (entity.updateContent?.showDialog == true){
                // 之前提醒过，用户还是忽略了该版本更新记录，不再提醒
                if (!entity.updateContent?.updateVersion.isNullOrBlank() && entity.updateContent?.updateVersion != null){
                    val ignoreUpgradeDialog =  SharedPreferencesUtil.getInstance("tupdate_sdk").getString("ignore_upgrade_dialog")
                    if (!ignoreUpgradeDialog.isNullOrBlank()) {
                        // The stored value reads version-flag, e.g. "2.1.0-true". It splits at the
                        // last "-", so a version that itself contains "-" still matches.
                        var list: MutableList<String> = mutableListOf(ignoreUpgradeDialog.substringBeforeLast("-"), ignoreUpgradeDialog.substringAfterLast("-"))
                        // 上次忽略升级弹窗的版本
                        AdLogUtil.Log().log(Log.INFO, "update", "$list" + "isIgnoreUpgradeDialog = ")
                        // 该版本，是否忽略升级弹窗
                        if (list.size == 2 && entity.updateContent?.updateVersion == list[0]) {
                            // Only a flag equal to "true" (case-insensitive) suppresses the prompt
                            // for this version; "false" or any other text falls through to the
                            // schedule checks below.
                            val isIgnoreUpgradeDialogState = list[1].toBoolean()
                            if (isIgnoreUpgradeDialogState){
                                trackInNewThread(Runnable {
                                    Athena.get().track(
                                        "TU_CheckResult",
                                        "resCode",
                                        1.toString()
                                    )
                                })
                            }
                            if (isIgnoreUpgradeDialogState){
                                return handleScoreDialog(entity, manager)
                            }
                        }
                    }
                }

                // 按天提醒升级弹窗
                val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                // isTimeIntervalTime calls findNewVersion itself when a prompt is due and then
                // returns false; true means the prompt was suppressed, so resCode 2 is tracked.
                if (!entity.updateContent?.updateInterval.isNullOrEmpty()){
                    if (isTimeIntervalTime(entity,manager,entity.updateContent?.updateVersion.orEmpty())){
                        trackInNewThread(Runnable {
                            Athena.get().track(
                                "TU_CheckResult",
                                "resCode",
                                2.toString()
                            )
                        })
                        return handleScoreDialog(entity,manager)
                    }
                    // Returning here keeps the prompt from being shown a second time by the
                    // findNewVersion call below.
                    return
                }else if (manager.getContext() != null){
                    val tUpdateSp = SharedPreferencesUtil.getInstance("tupdate_sdk")
                    val tupdateUpdateDayAny = if (!TextUtils.isEmpty("tupdate_update_day")) {
                        tUpdateSp.mSharedPreferences?.getInt("tupdate_update_day", 0)
                    } else {
                        null
                    }
                    // A missing value becomes 0, which never equals a day of the month (1 to 31),
                    // so the first check always shows the prompt.
                    val lastCurrentDay = tupdateUpdateDayAny ?: 0
                    if (lastCurrentDay == currentDay){
                        trackInNewThread(Runnable {
                            Athena.get().track(
                                "TU_CheckResult",
                                "resCode",
                                3.toString()
                            )
                        })
                        return handleScoreDialog(entity,manager)
                    }
                }
                AdLogUtil.Log().log(Log.INFO, "update", "非时间间隔的自动普通升级")
                manager.findNewVersion(entity, manager, false)
                return
            }
            // Reached in the automatic flow when showDialog is false or null.
            handleScoreDialog(entity, manager)
        }
    }


    /**
     * Returns at once unless appScoreContent exists and showDialog is exactly false, so the calls
     * made while an upgrade dialog is still offered show nothing. With showAfterUpdate on, the
     * first call for a version shows the rating prompt immediately and later calls follow the time
     * rules; with it off, only the time rules apply.
     */
    fun handleScoreDialog(entity: UpdateEntity, manager: UpdateManager) {
        val version = entity.updateContent?.updateVersion
        val appScoreContent = entity.appScoreContent
        // 查看触发条件，符合再继续判断
        if (appScoreContent == null || entity.updateContent?.showDialog != false) return
        // "is_show_After_Update" holds "version-true" once the rating prompt has been shown after
        // updating to that version.
        if (appScoreContent.showAfterUpdate == true){ // 升级后自动弹评分
            AdLogUtil.Log().log(Log.INFO, "update", "升级后自动弹评分 开关 = true")
            AdLogUtil.Log().log(Log.INFO, "update", "${version}version = ")

            // 升级后弹过评分，根据时间间隔规则自动弹评分
            var hasShownAfterUpdate = false
            if (!version.isNullOrBlank()) {
                val isShowScoreDialogValue =  SharedPreferencesUtil.getInstance("tupdate_sdk").getString("is_show_After_Update")
                AdLogUtil.Log().log(Log.INFO, "update", "${isShowScoreDialogValue}isShowScoreDialogValue = ")
                if (!isShowScoreDialogValue.isNullOrBlank()) {
                    // 该版本升级后是否弹过评分弹框状态
                    val list = listOf(isShowScoreDialogValue.substringBeforeLast("-"), isShowScoreDialogValue.substringAfterLast("-"))
                    if (list.size == 2 && version == list[0] && list[1].toBoolean()) {
                        hasShownAfterUpdate = true
                        // Throws ExceptionInInitializerError if TUpdate has not been initialised
                        // with an Application.
                        val application = TUpdate.get.mApplication
                            ?: throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
                        if (isShowScoreDialogByTime(application, entity)){
                            AdLogUtil.Log().log(Log.INFO, "update", "升级后根据时间间隔弹评分弹框")
                            manager.showScoreDialog(entity,manager)
                        }
                    }
                }
            }
            // This is the first show for this version: the rating prompt appears, and score_record
            // restarts at count -1 with the current time as its start.
            if (!hasShownAfterUpdate) {
                AdLogUtil.Log().log(Log.INFO, "update", "升级后自动弹评分弹框")
                manager.showScoreDialog(entity,manager)
                val application = TUpdate.get.mApplication
                    ?: throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
                saveScoreRecord(application, version,-1, System.currentTimeMillis())
            }
            // Writes the record only when the stored version differs or nothing is stored; for
            // example, "2.0-true" with version "2.1" becomes "2.1-true". With a blank version
            // nothing is read or written, so the immediate show above happens on every call.
            if (!version.isNullOrBlank()) {
                val isShowScoreDialogValue =  SharedPreferencesUtil.getInstance("tupdate_sdk").getString("is_show_After_Update")
                AdLogUtil.Log().log(Log.INFO, "update", "${isShowScoreDialogValue}saveShowScoreDialogValue --> isShowScoreDialogValue = ")
                if (!isShowScoreDialogValue.isNullOrBlank() ) {
                    val oldVersion = isShowScoreDialogValue.substringBeforeLast("-")
                    if (version != oldVersion) {
                        SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                            "is_show_After_Update",
                            "$version-true"
                        )
                    }
                }else{
                    SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                        "is_show_After_Update",
                        "$version-true"
                    )
                }
            }
        }else{
            val application = TUpdate.get.mApplication
                ?: throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
            if (isShowScoreDialogByTime(application, entity)){  // 根据时间间隔弹评分弹框
                AdLogUtil.Log().log(Log.INFO, "update", "升级后弹评分引导关闭，根据时间间隔弹评分弹框")
                manager.showScoreDialog(entity,manager)
            }
        }
    }

    /**
     * Returns true once the next entry of intervalDays (in days) has passed since the record's
     * start time, and advances the stored count. Intervals are measured from one fixed start, not
     * from the last show. For example, with [0,3,7] and "2.1#-1#T", any time after T gives true
     * and "2.1#0#T"; the next show needs more than 3 days after T, the one after that more than 7
     * days, and after that count 3 exceeds the last index 2 and the result stays false.
     */
    fun isShowScoreDialogByTime(application: Application, entity: UpdateEntity):Boolean{
        val appScoreContent = entity.appScoreContent
        if (appScoreContent == null) return false
        val version = entity.updateContent?.updateVersion.orEmpty()
        // 评分记录，格式为 版本#次数#起始时间
        val recordScore = SharedPreferencesUtil.getInstance("tupdate_sdk").getString("score_record")
        // 以版本号为键的标志为 true 时不再弹出
        val tUpdateSp = SharedPreferencesUtil.getInstance("tupdate_sdk")
        // A true boolean stored under the version string itself stops rating prompts for that
        // version.
        val isComplete = !TextUtils.isEmpty(version) &&
                tUpdateSp.mSharedPreferences?.getBoolean(version, false) == true
        if (isComplete) return false
        if (!recordScore.isNullOrBlank()) {
            val list = recordScore.split("#")
            if (list.size == 3) {
                val recordVersion = list[0]
                val count = list[1].toInt()
                val startTime = list[2].toLong()
                return try {
                    // A record for another version is reset to this version with count -1 and the
                    // current time, and no prompt is shown on this call.
                    if (version == recordVersion) {
                        if (appScoreContent.intervalDays.isNullOrEmpty()) return false
                        val maxCount = appScoreContent.intervalDays!!.size - 1
                        val countNumber = count + 1
                        if (maxCount < countNumber) return false
                        // Entries are cast to Number; a non-numeric entry throws, which the catch
                        // below turns into false.
                        val spaceTimestamp = (appScoreContent.intervalDays!![countNumber] as Number).toFloat() * 24f * 60f * 60f * 1000f
                        val diffTime = (System.currentTimeMillis() - startTime).toFloat()
                        if (diffTime > spaceTimestamp) {
                            saveScoreRecord(application, recordVersion, countNumber, null)
                            return true
                        }
                        return false
                    }else{
                        saveScoreRecord(application, version, -1, System.currentTimeMillis())
                        false
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                    false
                }
            }
        }else{
            // With no record yet, one is created (count -1, current time) and no prompt is shown.
            saveScoreRecord(application, version, -1, null)
        }
        return false
    }

    /**
     * A non-null startTime overwrites the whole record. With a null startTime the existing start
     * is kept and only the version and count change, so "2.1#0#T" saved with ("2.1", 1, null)
     * becomes "2.1#1#T". If no record exists, count -1 and the current time are written and the
     * given count is ignored. A null version writes nothing, and a record with fewer than three
     * parts throws inside the try, so it is only logged.
     */
    @JvmStatic
    fun saveScoreRecord(application: Application, version:String?, count: Int, startTime: Long?) {
        if (version == null) return
        try {
            if (startTime == null){
                val recordScore: String =  SharedPreferencesUtil.getInstance("tupdate_sdk").getString("score_record")
                if (recordScore.isBlank()) {
                    SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                        "score_record",
                        "$version#-1#${System.currentTimeMillis()}"
                    )
                }else{
                    val oldStartTime= recordScore.split("#")[2]
                    SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                        "score_record",
                        "$version#$count#$oldStartTime"
                    )
                }
            }else{
                SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                    "score_record",
                    "$version#$count#$startTime"
                )
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Returns true when the upgrade prompt is suppressed and false after it has just called
     * findNewVersion. With updateInterval [1,3], a missing record is saved as "v#-1#now" and the
     * prompt shows. The next prompt needs more than 1 day after that start (count becomes 0), the
     * one after that more than 3 days (count 1), and after that the index runs past the list and
     * the prompt stays suppressed.
     */
    private fun isTimeIntervalTime( entity: UpdateEntity, manager: UpdateManager, version:String):Boolean{
        val recordScore = SharedPreferencesUtil.getInstance("tupdate_sdk").getString("upgrade_record")

        if (recordScore.isNullOrBlank()) {
            saveUpdateRecord(version, -1, null)
            AdLogUtil.Log().log(Log.INFO, "update", "根据时间间隔的自动普通升级")
            manager.findNewVersion(entity, manager, false)
            return false
        }else{
            val list = recordScore.split("#")
            // A record that does not split into exactly three parts suppresses the prompt and is
            // left unchanged.
            if (list.size == 3) {
                val recordVersion = list[0]
                val count = list[1].toInt()
                val startTime = list[2].toLong()
                try {
                    if (version == recordVersion) {
                        if (entity.updateContent?.updateInterval.isNullOrEmpty()) return true
                        val maxCount = entity.updateContent?.updateInterval!!.size - 1
                        val countNumber = count + 1
                        if (maxCount < countNumber) return true
                        // Each interval is in days and is converted to milliseconds as a Float
                        // before being compared with the elapsed time.
                        val spaceTimestamp = entity.updateContent?.updateInterval!![countNumber] * 24f * 60f * 60f * 1000f
                        val diffTime = (System.currentTimeMillis() - startTime).toFloat()
                        if (diffTime > spaceTimestamp) {
                            saveUpdateRecord(recordVersion, countNumber, null)
                        }else{
                            return true
                        }
                    }else{
                        // A record for a different version restarts at count -1 from now, and the
                        // prompt shows.
                        saveUpdateRecord(version, -1, System.currentTimeMillis())
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                    // Any failure while evaluating the schedule suppresses the prompt.
                    return true
                }
                AdLogUtil.Log().log(Log.INFO, "update", "根据时间间隔的自动普通升级")
                manager.findNewVersion(entity, manager, false)
                return false
            }
        }
        return true
    }

    /**
     * Same update rules as saveScoreRecord, applied to the "upgrade_record" key.
     */
    @JvmStatic
    fun saveUpdateRecord(version:String?, count: Int, startTime: Long?) {
        if (version == null) return
        try {
            if (startTime == null){
                val recordScore: String =  SharedPreferencesUtil.getInstance("tupdate_sdk").getString("upgrade_record")
                if (recordScore.isBlank()) {
                    SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                        "upgrade_record",
                        "$version#-1#${System.currentTimeMillis()}"
                    )
                }else{
                    val oldStartTime= recordScore.split("#")[2]
                    SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                        "upgrade_record",
                        "$version#$count#$oldStartTime"
                    )
                }
            }else{
                SharedPreferencesUtil.getInstance("tupdate_sdk").putString(
                    "upgrade_record",
                    "$version#$count#$startTime"
                )
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Creates the thread on first access but does not start it; trackInNewThread starts it. The
     * getter is synchronized and also locks the class object while creating the thread.
     */
    val handerThread: HandlerThread?
        @Synchronized get() {
            if (handlerThread == null) {
                synchronized(AthenaUtil::class.java) {
                    if (handlerThread == null) {
                        handlerThread = HandlerThread("athena track thread")
                    }
                }
            }
            return handlerThread
        }

    /** Sends one event of the update SDK (Athena app id 7936). */
    @JvmStatic
    fun track(eventName: String, bundle: Bundle) {
        AthenaCust(eventName, 7936).trackCommon(bundle).submit()
    }

    /**
     * Calls run() directly, so the task executes on the caller's thread.
     */
    fun logUploadAthena(headers: String, params: String, requestType: String) {
        UpgradeTask(0, headers, params, requestType).run()
    }

    fun apiResultAthena(entity: UpdateEntity?, code: String, msg: String?, requestType: String) {
        UpdateRequestResultTask(1, entity, code, msg, requestType).run()
    }

    /**
     * Differs from apiResultAthena only in the first constructor argument and in passing no
     * entity.
     */
    fun apiFailAthena(code: String, msg: String, requestType: String) {
        UpdateRequestResultTask(0, null, code, msg, requestType).run()
    }

    /** The exposure of a prompt ("upgrade" or "score") for the version it offers. */
    fun apiPreviewAthena(entity: UpdateEntity, page: String, requestType: String) {
        // The event carries the shown page, the offered version (null when updateContent is
        // absent) and the request type.
        val bundle = Bundle()
        bundle.putString("page", page)
        bundle.putString("update_version", entity.updateContent?.updateVersion)
        bundle.putString("update_request_type", requestType)
        TrackTask(0, bundle).run()
    }

    /**
     * On the main thread, events are queued on the single background thread, so they run one at a
     * time in posting order; on any other thread the tracker runs immediately on that thread.
     */
    fun trackInNewThread(tracker: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized(this) {
                if (handler == null) {
                    handlerThread = handerThread
                    synchronized(this) {
                        // The started flag ensures start() is called only once even if handler
                        // creation is reached again.
                        if (!started) {
                            if (handlerThread != null) {
                                handlerThread!!.start()
                                started = !started
                            }
                        }
                        // getLooper() blocks until the freshly started thread has prepared its
                        // looper, so the Handler is always bound to a ready looper.
                        handler = Handler(handlerThread!!.looper)
                    }
                }

            }
            if (handler != null) {
                handler!!.post(tracker)
            }
        } else {
            tracker.run()
        }
    }

}
