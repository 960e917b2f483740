/*
 * Keeps a family's devices in a local database and syncs renames, room moves, unbinding and bind
 * reports with a remote service. Each network call goes through HttpRequest, which takes a block
 * that builds and sends the request plus success and error callbacks. On success, the local row is
 * updated from the same bean that was read before the request. The Retrofit service is created
 * lazily once and shared by every call, and callers learn outcomes only through the callbacks they
 * pass in.
 */
package com.syretro.nebula.family.repository

import android.util.Log
import com.google.gson.Gson
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.getRequestBody
import com.transsion.http.request.OxygenUtils
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.util.TreeMap

object FamilyDeviceRepository {
    /**
     * Every use of the DAO goes through a safe call, so a null DAO makes queries return null and
     * updates do nothing.
     */
    val familyDeviceDao =
        OxygenUtils.getDatabase(CommonApplication.application).familyDeviceDao()

    /**
     * Cached service, filled on the first call to getFamilyDeviceService and reused afterwards.
     */
    private var mClient: FamilyDeviceService? = null

    private val mMutex = Mutex()

    private suspend fun getFamilyDeviceService(): FamilyDeviceService {
        // The lock stops two concurrent first callers from each building their own service
        // instance.
        mMutex.withLock {
            if (mClient == null) {
                mClient = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.getRetrofit()
                    ?.create(FamilyDeviceService::class.java)
            }
        }
        // If no IRetrofitClientSpi implementation is found, mClient stays null and this non-null
        // assertion throws NullPointerException inside the caller's request block.
        return mClient!!
    }

    /**
     * 更新设备列表名称
     */
    suspend fun modifyDeviceName(familyId: Long, applianceName: String, did: String, callback: (Boolean) -> Unit) {
        // 从本地数据库中获得单个 homeDevice
        val familyDeviceBean = familyDeviceDao?.querySingleDevice(familyId, did)
        // A device with no local row for this familyId and did fails at once, without any network
        // request.
        if (familyDeviceBean == null) {
            callback(false)
            return
        }

        // The trimmed name is both sent and stored. On success the callback fires before the
        // database write and the IoT card refresh, so the caller can run ahead of the stored
        // state.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["applianceId"] = familyDeviceBean.applianceId.toString()
            map["applianceName"] = applianceName.trim()
            getFamilyDeviceService().modifyDeviceName(map.getRequestBody())
        }, successCallBack = {
            callback(true)
            familyDeviceBean.deviceName = applianceName.trim()
            familyDeviceDao?.updateDevice(familyDeviceBean)
            withContext(Dispatchers.IO) {
                // 刷新设备对应的 IoT 卡片
                val deviceManagerSpi =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        ?: return@withContext
                // The card refresh is skipped when no IDeviceManagerSpi is loaded or no paired
                // device matches this pid and did.
                val pid = familyDeviceBean.pid
                val iotCardBean = deviceManagerSpi.getPairedDevice(pid, did)
                if (iotCardBean != null) {
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                        ?.updateIotCard(iotCardBean)
                }
            }
        }, errorCallBack = {
            callback(false)
            LogUtil.e("modifyDeviceName error : ${it.code}, ${it.errMsg} ")
        })
    }

    /**
     * 更新设备列表房间
     */
    suspend fun modifyDeviceRoom(
        newRoomName: String,
        familyId: Long,
        did: String,
        callback: (Boolean, FamilyDeviceBean?) -> Unit
    ) {
        // 从本地数据库中获得单个 homeDevice
        val familyDeviceBean = familyDeviceDao?.querySingleDevice(familyId, did)
        LogUtil.i("familyDeviceBean : $familyDeviceBean")
        if (familyDeviceBean == null) {
            callback(false, null)
            return
        }
        // Unlike the rename, the bean's room is set before the callback, so the caller receives
        // the updated bean. The database write follows the callback.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["applianceId"] = familyDeviceBean.applianceId.toString()
            map["familyId"] = familyId.toString()
            map["roomName"] = newRoomName.trim()
            getFamilyDeviceService().modifyDeviceRoom(map.getRequestBody())
        }, successCallBack = {
            familyDeviceBean.deviceRoom = newRoomName.trim()
            callback(true, familyDeviceBean)
            familyDeviceDao?.updateDevice(familyDeviceBean)
        }, errorCallBack = {
            callback(false, null)
            LogUtil.e("modifyDeviceRoom error : ${it.code}, ${it.errMsg} ")
        })
    }

    fun deleteDevices(deviceList: List<FamilyDeviceBean>) {
        familyDeviceDao?.deleteDevices(deviceList)
    }


    /**
     * 获取单个 home 的全部设备
     */
    fun queryAllById(familyId: Long): ArrayList<FamilyDeviceBean>? {
        // A query exception is logged and yields null, the same result as a null DAO.
        val queryAllById = try {
            familyDeviceDao?.queryAllById(familyId)
        } catch (e: Exception) {
            LogUtil.e("FamilyDeviceRepository queryAllById error:$e")
            return null
        }
        return queryAllById as ArrayList<FamilyDeviceBean>?
    }

    /**
     * 上报设备绑定结果至服务端
     */
    fun reportBindDeviceResult(pid: String, did: String, extensionObject: String?) {
        // Fire-and-forget: a new MainScope coroutine runs on IO, so this returns before the report
        // is sent, and the result is only logged.
        MainScope().launch(Dispatchers.IO) {
            // 子类型为 7、8、11 的设备不上报
            if (pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TV || pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_MIFI || pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                // These subtypes end the coroutine before any firmware lookup or request.
                return@launch
            }
            // This is null when no ITwsDeviceSpi is loaded, and it is then passed to the service
            // as null.
            val bleFirmwareVersion = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                ?.getBleFirmwareVersionByExtraObj(extensionObject)
            HttpRequest(block = {
                getFamilyDeviceService().reportBindDeviceResult(pid, did, bleFirmwareVersion)
            }, successCallBack = {
                LogUtil.d("上报经常设备绑定结果success")
            }, errorCallBack = {
                LogUtil.e("上报经常设备绑定结果error:$it")
            })
        }
    }

    /**
     * 根据 did 查询设备信息
     */
    fun queryDeviceByDid(did: String?): FamilyDeviceBean? {
        return familyDeviceDao?.queryDeviceByDid(did)
    }

    /**
     * Gson builds the body here so that applianceIds becomes a JSON array. For example, familyId 5
     * and ids [1, 2] give {"applianceIds":[1,2],"familyId":"5"}, because TreeMap orders the keys
     * alphabetically.
     */
    suspend fun unbindFamilyDevice(familyId: Long, applianceIds: List<Long>, result: (Boolean) -> Unit) {
        // Success reports true only for a response of exactly true, so a null response also
        // reports false.
        HttpRequest<Boolean>(block = {
            val m = TreeMap<String, Any>()
            m["familyId"] = familyId.toString()
            m["applianceIds"] = applianceIds.toLongArray()
            val s = Gson().toJson(m)
            val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), s ?: "")
            getFamilyDeviceService().unbindDevice(body)
        }, successCallBack = {
            result(it == true)
        }, errorCallBack = {
            result(false)
        })
    }

    suspend fun getDeviceStateInfo(
        routerList: MutableList<DeviceRequestInfo>?,
        result: (MutableList<StateInfo>?) -> Unit
    ) {
        // The list is sent under the key "list", and a null routerList is placed in the map as a
        // null value.
        HttpRequest(block = {
            val map = TreeMap<String, Any?>()
            map["list"] = routerList
            getFamilyDeviceService().getDeviceState(map.getRequestBody())
        }, successCallBack = { stateInfo: MutableList<StateInfo>? ->
            stateInfo?.let {
                // Exactly one result call happens on success: the list when it is non-null,
                // otherwise null from the elvis line below.
                result(it)
            }
            stateInfo ?: result(null)
        }, errorCallBack = {
            Log.e("DeviceControlRepository", "error:${it.errMsg}, ${it.code}")
            result(null)
        })
    }
}
