/*
 * Holds the connection, find-earphones, battery and auto-dialog state of a TWS earphone as
 * LiveData for the UI. The suspend setDialogInfo reads the stored TwsEntity for an address and
 * publishes it. It then asks TwsDialogUtil for a refreshed config and republishes it on success.
 * Finally it preloads the animation on the IO dispatcher. The one-argument setDialogInfo publishes
 * the entity and decides the auto-dialog state, starting or stopping TwsService. isShowOpenDialog
 * reads the mTwsEntity that setDialogInfo leaves behind.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syretro.nebula.devices.tws.back.TwsService
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.welifeanidialog.entity.AnimationEntity
import com.transsion.welifeanidialog.entity.DownloadMode
import com.transsion.welifeanidialog.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class TwsBaseViewModel : ViewModel() {

    /**
     * Updated together with mTwsEntityLiveData by setDialogInfo and read by isShowOpenDialog.
     */
    var mTwsEntity: TwsEntity? = null
    val mTwsEntityLiveData = MutableLiveData<TwsEntity?>()//弹窗更新动画
    val mAutoDialogOpen = MutableLiveData<Boolean>(false)
    @JvmField val mIsConnected = MutableLiveData<Boolean>(false)

    /**
     * Reports false until a value has been set.
     */
    fun isConnected(): Boolean = mIsConnected.value ?: false

    /**
     * 找耳机开关
     */
    @JvmField val mIsFindEarphonesSwitchOn = MutableLiveData(false)

    /**
     * 是否支持找耳机
     */
    @JvmField val mIsSupportFindEarphones = MutableLiveData(false)

    /**
     * 电量显示
     */
    @JvmField val mTwsBatteryBeanLiveData = MutableLiveData<TwsBatteryBean?>()

    /**
     * One-shot check: returns true at most once while the stored flag is true and the entity's
     * showSetDialog is true, clearing the flag on that call. When mTwsEntity is null, the flag is
     * left unchanged.
     */
    fun isShowOpenDialog(context: Context): Boolean {
        val showOpen = DataStoreUtil.output(
            context,
            "tws_show_open_dialog_flag",
            true
        )
        LogUtil.i("showOpen:$showOpen")
        if (showOpen) {
            val showDialogSwitch = mTwsEntity?.showSetDialog
            LogUtil.i("showDialogSwitch:$showDialogSwitch")
            if (showDialogSwitch == true) {
                DataStoreUtil.input(context, "tws_show_open_dialog_flag", false)
                return true
            }
        }
        return false
    }

    suspend fun setDialogInfo(
        context: Context,
        address: String,
        pid: String,
        dialogType: Int,
    ) {
        // The database copy, which may be null, is published before the refresh so the UI has data
        // while the update runs.
        var tempEntity: TwsEntity? = DbUtils.getDb().twsDao()?.getTwsEntity(address)
        setDialogInfo(tempEntity)
        //更新信息
        val updateTwsPR = TwsDialogUtil.updateTwsDialogConfig(
            address,
            pid,
            tempEntity != null, dialogType
        )
        //更新成功
        if (updateTwsPR.first) {
            // The entity is replaced only if the update succeeds and returns a non-null entity;
            // otherwise the database copy stays in use for the download below.
            updateTwsPR.second?.let {
                tempEntity = it
                setDialogInfo(tempEntity)
            }
        }
        //预先下载动画
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is downloaded when there is no entity, or when either JSON field parses to
            // null.
            tempEntity?.let { dbEntity ->
                val animationEntity = Gson().fromJson(
                    dbEntity.animationEntity,
                    AnimationEntity::class.java
                ) ?: return@launch
                val md5Entity = Gson().fromJson(
                    dbEntity.md5Entity,
                    AnimationEntity::class.java
                ) ?: return@launch
                // A null result from checkAnimation is taken to mean the animation must be
                // downloaded.
                if (FileUtil.checkAnimation(
                        context, pid.getDeviceNameCodeString(),
                        animationEntity, md5Entity,
                        DownloadMode.MODE_CONNECTED_AND_MINI
                    ) == null
                ) {
                    FileUtil.downloadAnimation(
                        context, pid.getDeviceNameCodeString(), animationEntity, md5Entity,
                        DownloadMode.MODE_CONNECTED_AND_MINI
                    )
                }
            }
        }
    }

    fun setDialogInfo(twsEntity: TwsEntity?) {
        LogUtil.i("setDialogInfo:twsEntity:$twsEntity")
        // postValue lets this run off the main thread; observers receive the value later.
        mTwsEntityLiveData.postValue(twsEntity)
        mTwsEntity = twsEntity
        val autoDialogOpen = DataStoreUtil.output(
            CommonApplication.application,
            TwsConstance.AUTO_DIALOG_OPEN_FLAG,
            false
        )
        LogUtil.i("autoDialogOpen:$autoDialogOpen")
        //对比蓝牙联动并开启弹窗API
        val audioLinkSupport = DataStoreUtil.output(
            CommonApplication.application,
            TwsConstance.AUDIO_LINK_SUPPORT,
            false
        )
        // Example: autoDialogOpen is true, audioLinkSupport is false and the overlay permission is
        // missing. The stored flag is then reset to false, the service is stopped and false is
        // posted.
        var showDialog: Boolean = autoDialogOpen
        if (showDialog && !audioLinkSupport) {
            if (AutoDialogPermissionUtil.hasBlePermission() &&
                AutoDialogPermissionUtil.hasFloatWindow() &&
                AutoDialogPermissionUtil.isIgnoringBatteryOptimizations()
            ) {
                val context = CommonApplication.application
                val intent = Intent(context, TwsService::class.java)
                intent.putExtra(TwsConstance.OPEN_NOTIFY, true)
                context.startService(intent)
            } else {
                DataStoreUtil.input(
                    CommonApplication.application,
                    TwsConstance.AUTO_DIALOG_OPEN_FLAG,
                    false
                )
                val stopServiceIntent = Intent(CommonApplication.application, TwsService::class.java)
                CommonApplication.application.stopService(stopServiceIntent)
                showDialog = false
            }
        }
        // With audio link support, a present entity whose showSetDialog is false or null forces
        // true, whatever autoDialogOpen holds.
        if (audioLinkSupport &&
            twsEntity != null &&
            twsEntity.showSetDialog != true
        ) {
            showDialog = true
        }
        // Only the LiveData gets this result; the stored flag changes only in the
        // permission-failure branch.
        mAutoDialogOpen.postValue(showDialog)
    }
}
