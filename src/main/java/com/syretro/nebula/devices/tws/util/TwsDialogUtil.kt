/*
 * Loads per-earbud dialog and animation settings from a remote repository, keeps them in the local
 * database through the TWS DAO, and passes them to TwsDialogAidlUtil. For each device,
 * getTwsConfig fetches the remote bean, picks the colour-specific animation and md5 entries, works
 * out three display flags and upserts the row with updateTwsDb. The methods share two stored
 * values: the AUDIO_LINK_SUPPORT preference, which getTwsConfig writes and the other methods read,
 * and the "link_version" JSON, which saveLinkVersion writes and updateTwsConfig compares. Because
 * of this, getTwsConfig must have run before syncData, unbindTws or a later app start can act on
 * the audio-link flag.
 */
package com.syretro.nebula.devices.tws.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.google.gson.Gson
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devices.tws.back.TwsService
import com.syretro.nebula.devices.tws.bean.AnimationEntity
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsRemoteRepository
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.transsion.http.request.OxygenUtils

import java.io.File

import org.json.JSONException
import org.json.JSONObject

object TwsDialogUtil {

    val TAG: String = TwsDialogUtil::class.java.simpleName

    /**
     * Starts TwsService only when audio link is not supported and the auto-dialog flag is on. With
     * multi-user support it starts through OxygenUtils; otherwise it passes OPEN_NOTIFY=true to
     * startService. Any exception is logged and swallowed, so a failure here never stops the
     * caller.
     */
    fun onApplicationStart(context: Context, isMultiUsersSup: Boolean) {
        try {
            //tws audio link初始化
            val audioLinkSupport = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)
            val openDialog = DataStoreUtil.output(context, TwsConstance.AUTO_DIALOG_OPEN_FLAG, false)
            if (!audioLinkSupport && openDialog) {
                if (isMultiUsersSup) {
                    OxygenUtils.startForegroundTwsService(context)
                } else {
                    context.startService(Intent(context, TwsService::class.java).apply { this.putExtra(TwsConstance.OPEN_NOTIFY, true) })
                }
            }

            val twsEntityList = DbUtils.getDb().twsDao()?.getTwsEntityList()
            LogUtil.i("twsEntityList:$twsEntityList")
            // The `== true` check clears settings only for a real empty list. A null DAO or a null
            // list skips the clear.
            if (twsEntityList?.isEmpty() == true) {
                TwsDialogAidlUtil.clearSettings(CommonApplication.application)
            }
        } catch (exception: Exception) {
            LogUtil.i(TAG + "# onApplicationStart:Error: ${exception.message}")
        }
    }

    /**
     * The key names must match the ones updateTwsConfig reads with getString, or that read throws
     * JSONException. For example, versions "1.2" and "" are stored as
     * {"we_link_version":"1.2","audio_link_version":""}.
     */
    @Throws(JSONException::class)
    fun saveLinkVersion(obreVoVersion: String, audioLinkVersion: String) {
        //存储当前的后台link版本号
        val jsonObject = JSONObject()
        jsonObject.put("we_link_version", obreVoVersion)
        jsonObject.put("audio_link_version", audioLinkVersion)
        LogUtil.i(TAG + "# store res:${jsonObject}")
        DataStoreUtil.input(CommonApplication.application, "link_version", jsonObject.toString())
    }

    /**
     * Upserts by deviceAddress. The update branch writes only the listed columns, so every other
     * column of an existing row, pid included, keeps its stored value.
     */
    fun updateTwsDb(twsEntity: TwsEntity) {
        val existTwsEntity = DbUtils.getDb().twsDao()?.getTwsEntity(twsEntity.deviceAddress)
        if (existTwsEntity != null) {
            DbUtils.getDb().twsDao()
                ?.updateTwsConfig(twsEntity.deviceAddress, twsEntity.name, twsEntity.showSetDialog, twsEntity.showDialogPermission, twsEntity.showDialogBg, twsEntity.animationEntity, twsEntity.md5Entity, twsEntity.effect)
        } else {
            DbUtils.getDb().twsDao()?.insertTws(twsEntity)
        }
    }

    /**
     * Returns null when the remote call gives null, or when no animation or md5 entry can be
     * found. Otherwise it persists the built entity before returning it, so callers can rely on
     * the database matching the result.
     */
    suspend fun getTwsConfig(did: String, pid: String, obreVoVersion: String, audioLinkVersion: String, colorId: Int): TwsEntity? {
        //如果当前状态下ColorId能找到相应的那个颜色，则取那个，如果没有则取第一个
        val productCode = pid.getDeviceNameCodeString()

        val twsDialogBean = TwsRemoteRepository.getTwsDialogConfig(obreVoVersion, audioLinkVersion, productCode) ?: return null
        LogUtil.i(TAG + "# twsDialogBean:${twsDialogBean}")
        LogUtil.i(TAG + "# colorId:${colorId}")

        // A colorId of -1 means the colour is unknown, so no match is tried and the fallback below
        // takes over.
        var animationEntity: AnimationEntity? = if (colorId != -1) {
            twsDialogBean.effect.effects?.find { it.color == colorId }
        } else {
            null
        }

        var md5Entity: AnimationEntity? = if (colorId != -1) {
            twsDialogBean.effect.md5?.find { it.color == colorId }
        } else {
            null
        }

        // 动效和md5任一未找到时，两者都取第一个
        if (animationEntity == null || md5Entity == null) {
            animationEntity = twsDialogBean.effect.effects?.firstOrNull()
            md5Entity = twsDialogBean.effect.md5?.firstOrNull()
        }

        if (animationEntity == null || md5Entity == null) return null

        val animationJson = Gson().toJson(animationEntity)
        val md5Json = Gson().toJson(md5Entity)
        // The effect JSON is keyed by did. notifyToAudioLink and syncData later pass this string
        // to addTwsConfig.
        val effectJson = twsDialogBean.effect.getJson(did)

        LogUtil.i(TAG + "# effectJson:$effectJson")

        val twsEntity: TwsEntity = TwsEntity.getDefault(did, pid).apply {
            this.name = twsDialogBean.effect.name
            this.animationEntity = animationJson
            this.md5Entity = md5Json
            this.effect = effectJson
        }

        // When neither link app reports a version, all three flags become true. The method returns
        // early, so it neither rewrites AUDIO_LINK_SUPPORT nor applies the supportSybenex masks
        // below.
        if (obreVoVersion == "" && audioLinkVersion == "") {
            twsEntity.showSetDialog = true
            twsEntity.showDialogPermission = true
            twsEntity.showDialogBg = true
            this.updateTwsDb(twsEntity)
            return twsEntity
        }

        //audiolinkPopup为2或3时支持audio link
        val audioLinkSupportLocal = (twsDialogBean.audiolinkPopup == 2) or (twsDialogBean.audiolinkPopup == 3)
        // The preference is global, so when several devices are processed in a row, the last call
        // wins.
        DataStoreUtil.input(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, audioLinkSupportLocal)

        //控制全局的标签是否显示
        //welink弹窗 true:全部不显示
        if (twsDialogBean.obrevoPopup) {
            // obrevoPopup overrides every audiolinkPopup value and turns all three flags off.
            twsEntity.showSetDialog = false
            twsEntity.showDialogPermission = false
            twsEntity.showDialogBg = false
        } else {
            // Flags are (setDialog, permission, bg). A value of 0 gives T,T,T; 1 gives F,F,F; 2
            // gives T,F,T; 3 gives F,F,T. Any other value gives T,F,T when audioLinkVersion is
            // non-empty, and T,T,T otherwise.
            if (twsDialogBean.audiolinkPopup == 0) {
                twsEntity.showSetDialog = true
                twsEntity.showDialogPermission = true
                twsEntity.showDialogBg = true
            } else if (twsDialogBean.audiolinkPopup == 1) {
                twsEntity.showSetDialog = false
                twsEntity.showDialogPermission = false
                twsEntity.showDialogBg = false
            } else if (twsDialogBean.audiolinkPopup == 2) {
                twsEntity.showSetDialog = true
                twsEntity.showDialogPermission = false
                twsEntity.showDialogBg = true
            } else if (twsDialogBean.audiolinkPopup == 3) {
                twsEntity.showSetDialog = false
                twsEntity.showDialogPermission = false
                twsEntity.showDialogBg = true
            } else {
                if (audioLinkVersion != "") {
                    twsEntity.showSetDialog = true
                    twsEntity.showDialogPermission = false
                    twsEntity.showDialogBg = true
                } else {
                    twsEntity.showSetDialog = true
                    twsEntity.showDialogPermission = true
                    twsEntity.showDialogBg = true
                }
            }
        }


        //控制设备是否支持Welife
        if (!twsDialogBean.supportSybenexPopup) {
            // These masks run after the table above and can only turn flags off. For example,
            // audiolinkPopup 2 with supportSybenexReplace false ends as T,F,F.
            twsEntity.showSetDialog = false
            twsEntity.showDialogPermission = false
        }

        if (!twsDialogBean.supportSybenexReplace) {
            twsEntity.showDialogBg = false
        }

        LogUtil.i(TAG + "# getTwsConfig twsEntity:$twsEntity")
        this.updateTwsDb(twsEntity)
        return twsEntity
    }

    //根据开关向Tws后台添加或移除配置
    suspend fun notifyToAudioLink(support: Boolean) {
        // Both branches read all stored entities and return silently when the DAO or the list is
        // null. Removal passes device addresses, while adding passes each entity's effect JSON.
        // Only entities with showSetDialog take part in either call.
        LogUtil.i(TAG + "# notifyToAudioLink:" + support)
        if (!support) {
            val twsEntityList = DbUtils.getDb().twsDao()?.getTwsEntityList() ?: return
            val addresses = twsEntityList.filter { it.showSetDialog }.map { it.deviceAddress }
            TwsDialogAidlUtil.removeTwsConfig(addresses)
        } else {
            val twsEntityList = DbUtils.getDb().twsDao()?.getTwsEntityList() ?: return
            val effects = twsEntityList.filter { it.showSetDialog }.map { it.effect }
            TwsDialogAidlUtil.addTwsConfig(effects)

            // Backgrounds are pushed for every entity that has a dialogBgUri, whatever its
            // showDialogBg value.
            twsEntityList.forEach { entity ->
                entity.dialogBgUri?.let { uriString ->
                    val address = entity.deviceAddress
                    TwsDialogAidlUtil.setDialogBg(File(uriString), address)
                }
            }
        }
    }

    /**
     * Rebuilds the config for every paired device one at a time. A device whose fetch returns null
     * is left out of the later push.
     */
    suspend fun syncData(pairedDevices: List<PairedDevice>) {
        val obreVoVersionBackend = PackageUtil.getVersion(CommonApplication.application, PackageUtil.WE_LINK)
        val audioLinkVersionBackend =
            PackageUtil.getVersion(CommonApplication.application, PackageUtil.AUDIO_LINK)

        val twsEntityList = mutableListOf<TwsEntity>()
        pairedDevices.forEach { pairedDevice ->
            val twsScanExtraBean: TwsScanExtraBean? = JsonUtil.json2Bean(pairedDevice.extraObject.toString(), TwsScanExtraBean::class.java)
            // The colour comes from the device's extra JSON. If that JSON does not parse into a
            // bean with a colour, -1 is used, which selects the first animation entry.
            val colorId = twsScanExtraBean?.colorId ?: -1
            val did = pairedDevice.mDid
            val pid = pairedDevice.pid
            getTwsConfig(did, pid, obreVoVersionBackend, audioLinkVersionBackend, colorId)?.let {
                twsEntityList.add(it)
            }
        }

        // This is read after the loop, so it holds the value the last successful getTwsConfig
        // wrote. If none wrote it, the previously stored value is used.
        val audioLinkSupport = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)
        if (audioLinkSupport) {
            val addresses = twsEntityList.filter { it.showSetDialog }.map { it.effect }
            TwsDialogAidlUtil.addTwsConfig(addresses)
        }
    }

    /**
     * Removes from the AIDL side only what the flags say was added: the config when showSetDialog
     * is set, the background when showDialogBg is set. Both steps run only when audio link is
     * supported.
     */
    suspend fun unbindTws(unpairDeviceAddress: String) {
        LogUtil.i(TAG + "# unbindTws deviceAddress:" + unpairDeviceAddress)

        val audioLinkSupport = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)
        LogUtil.i(TAG + "# unbindTws audioLinkSupport:" + audioLinkSupport)
        if (audioLinkSupport) {
            val twsEntity = DbUtils.getDb().twsDao()?.getTwsEntity(unpairDeviceAddress)
            if (twsEntity != null && twsEntity.showSetDialog) {
                LogUtil.i(TAG + "# unbindTws removeTwsConfig")
                TwsDialogAidlUtil.removeTwsConfig(listOf(unpairDeviceAddress))
            }
            if (twsEntity != null && twsEntity.showDialogBg) {
                TwsDialogAidlUtil.removeDialogBg(unpairDeviceAddress)
            }
        }
        // The row is deleted last because the flag lookup above needs it. It is deleted whether or
        // not audio link is supported.
        DbUtils.getDb().twsDao()?.delete(unpairDeviceAddress)
    }

    /**
     * Refetches every stored device only when a backend version differs from the saved pair. It
     * returns the entity for did, or null if there was no change, if this is the first run, or if
     * any device failed.
     */
    suspend fun updateTwsConfig(did: String, obreVoVersionBackend: String, audioLinkVersionBackend: String, colorId: Int): TwsEntity? {
        //只有两者版本号不一致才会重新请求 否则都不会请求
        val linkVersionJSONObject = DataStoreUtil.output(CommonApplication.application, "link_version", "")
        // On the first run it only records the versions and fetches nothing, so the next call
        // compares against them.
        if (TextUtils.isEmpty(linkVersionJSONObject)) {
            saveLinkVersion(obreVoVersionBackend, audioLinkVersionBackend)
            return null
        } else {
            val storedVersions = JSONObject(linkVersionJSONObject)
            val obreVoVersionStore: String = storedVersions.getString("we_link_version")
            val audioLinkVersionStore: String = storedVersions.getString("audio_link_version")
            LogUtil.i(TAG + "# obreVoVersionStore:" + obreVoVersionStore + " audioLinkVersionStore:" + audioLinkVersionStore)
            if (obreVoVersionBackend == obreVoVersionStore && audioLinkVersionBackend == audioLinkVersionStore) {
                return null
            }
        }

        var allDeviceConfigSuccess = true
        var currentDeviceConfig: TwsEntity? = null
        val twsEntityList: List<TwsEntity>? = DbUtils.getDb().twsDao()?.getTwsEntityList()
        // Every device is refetched with the same colorId, and each result is written to the
        // database inside getTwsConfig.
        twsEntityList?.forEach {
            val twsEntity = this.getTwsConfig(it.deviceAddress, it.pid, obreVoVersionBackend, audioLinkVersionBackend, colorId)
            if (twsEntity != null) {
                // Keeps the fetched entity of the device did. Entities of other devices are only
                // written to the database.
                if (twsEntity.deviceAddress == did) {
                    currentDeviceConfig = twsEntity
                }
            } else {
                allDeviceConfigSuccess = false
            }
        }

        // Versions are saved only when all devices succeeded, so a single failure makes the next
        // call try the whole refresh again. The result can still be null if did is not in the
        // database.
        if (allDeviceConfigSuccess) {
            //存储当前的后台link版本号
            saveLinkVersion(obreVoVersionBackend, audioLinkVersionBackend)
            return currentDeviceConfig
        }
        return null
    }

    /**
     * The first element of the pair is false only when the direct fetch in the non-fetchData path
     * fails. With fetchData set, the pair is always (true, entity-or-null).
     */
    suspend fun updateTwsDialogConfig(did: String, pid: String, fetchData: Boolean, colorId: Int): Pair<Boolean, TwsEntity?> {
        LogUtil.i(TAG + "# updateTwsConfig:" + "did:" + did + " pid:" + pid)

        val obreVoVersionBackend = PackageUtil.getVersion(CommonApplication.application, PackageUtil.WE_LINK)
        val audioLinkVersionBackend = PackageUtil.getVersion(CommonApplication.application, PackageUtil.AUDIO_LINK)
        val productCode = pid.getDeviceNameCodeString()

        LogUtil.i(
            TAG + "# obreVoVersion:" + obreVoVersionBackend +
                    " audioLinkVersion:" + audioLinkVersionBackend + " " +
                    " productCode:" + productCode + " hasData：" + fetchData
        )

        if (fetchData) {
            val twsEntity = this.updateTwsConfig(did, obreVoVersionBackend, audioLinkVersionBackend, colorId)
            return Pair(true, twsEntity)
        } else {
            val twsEntity = getTwsConfig(did, pid, obreVoVersionBackend, audioLinkVersionBackend, colorId)
            if (twsEntity != null) {
                // After this device is stored, other stored devices are refreshed when the link
                // versions changed. The return value is ignored because twsEntity already holds
                // this device's result.
                this.updateTwsConfig(did, obreVoVersionBackend, audioLinkVersionBackend, colorId)
            } else {
                return Pair(false, null)
            }
            //板子配置支持配置且全局开关打开，则立即通知
            val openDialog = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUTO_DIALOG_OPEN_FLAG, false)
            val audioLinkSupport = DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)

            LogUtil.i("openDialog:$openDialog  audioLinkSupport:$audioLinkSupport")
            // The push happens only when the user switch and the backend support flag are both on.
            // The support flag was just updated by getTwsConfig when versions were present.
            if (openDialog && audioLinkSupport) {
                this.notifyToAudioLink(true)
            }
            return Pair(true, twsEntity)
        }
    }
}
