/*
 * Keeps the signed-in user's family groups, the family being shown, its devices and the user's
 * member record in LiveData, and keeps the device manager's paired-device list in step with that
 * family's devices. Login publishes families from the local store, then asks the repository for
 * the server list; updateFamilyListFromRemote and updateFamilyDeviceListFromRemote merge server
 * data afterwards. Every family switch goes through changeFamily, which stores the id, resets
 * device state and reloads on IO. mCurFamilyId is the persisted choice that both family-list
 * merges reconcile against, and mPairedDeviceList is the last list given to the device manager,
 * used to spot added or removed devices. LiveData written through value is only touched on the
 * main thread; all other writes use postValue.
 */
package com.syretro.nebula.family.manager

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.bean.TCircleExternalBean
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.sp.FamilySharedPrefs
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IRemoteDeviceLoadStateSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.lebotv.ILeboTvSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FamilyManager {
    /**
     * Work launched here is not cancelled with any caller, so logout cleanup and family switches
     * keep running after the caller goes away.
     */
    private val scope = GlobalScope

    /**
     * Looked up once when the object is first used; it may be null, so every use of this field
     * goes through ?. and does nothing without an implementation.
     */
    val deviceManagerSpi: IDeviceManagerSpi? =
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

    val remoteDeviceStateSpi: IRemoteDeviceLoadStateSpi? =
        ServiceLoaderExt.loadFirstClass(IRemoteDeviceLoadStateSpi::class.java)

    // 当前用户加入的所有家庭组
    val mFamilyList = MutableLiveData<MutableList<FamilyBean>>(mutableListOf())

    // 切换当前显示家庭组
    val mCurrentSelectedFamily = MutableLiveData<FamilyBean?>()

    ////家庭管理页面领当前选择的家庭组
    val mFamilyManagerSelectFamily = MutableLiveData<FamilyBean?>()

    // 设备列表
    val mFamilyDeviceList = MutableLiveData(CopyOnWriteArrayList<FamilyDeviceBean>())

    // 当前显示的家庭组id
    var mCurFamilyId: Long by FamilySharedPrefs("cur_family_id", -1L)

    // 家庭成员
    val mCurrentFamilyMember = MutableLiveData<FamilyMemberBean?>()

    /**
     * Last list handed to deviceManagerSpi.initPairedDeviceList; updateFamilyDeviceListFromRemote
     * compares the server list against it to decide whether to re-initialise and which devices are
     * new.
     */
    private val mPairedDeviceList = arrayListOf<PairedDeviceBean>()


    var needRequestFamilyDetail = true

    var needAthena = false
    var athenaStartTime = 0L

    val mTCircleExternalBean = MutableLiveData<TCircleExternalBean?>()

    /**
     * Serializes updateFamilyListFromRemote. It unlocks in a finally block, so every exit
     * releases it.
     */
    private val familyMutex = Mutex()


    // 获取当前选中的家庭组
    fun getCurrentFamily(): FamilyBean? = mCurrentSelectedFamily.value

    // 获取当前用户加入的家庭组列表
    fun getFamilyList(): MutableList<FamilyBean>? {
        LogUtil.d("FamilyManager,getFamilyListL mFamilyList:${mFamilyList.value?.size}")
        // 使用try-catch处理排序时可能的并发修改异常
        try {
            // Sorts the live list in place, so observers and later readers share the order; a
            // concurrent change during the sort throws ConcurrentModificationException, which is
            // only printed before the list is returned as it stands.
            mFamilyList.value?.sortWith(familyOrder)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        // Returns the live list itself, not a copy, so callers see and share later changes to it.
        return mFamilyList.value
    }

    fun getFamilyManagerSelectFamily(): FamilyBean? = mFamilyManagerSelectFamily.value


    // 已登录时返回用户id
    fun getUserId(): Long? {
        val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        // Null unless an IUserInfoSpi exists, reports a login and gives a non-null id; the id is
        // read twice, once to check and once to return.
        return if (userInfoSpi != null && userInfoSpi.isUserLogin() && userInfoSpi.getUserId() != null) {
            userInfoSpi.getUserId()
        } else {
            null
        }
    }

    /**
     * Selection and list are cleared with postValue so this works from any thread; the stored id
     * and device lists are cleared afterwards in the background by logoutTask.
     */
    fun onLogout() {
        mCurrentSelectedFamily.postValue(null)
        mFamilyList.postValue(mutableListOf())
        scope.launch {
            logoutTask()
        }
    }


    /**
     * 切换家庭组
     */
    suspend fun changeFamily(familyBean: FamilyBean?) {
        val familyList = mFamilyList.value
        // Picks the target: the given family, else the first family flagged default, else the
        // first in the list. Example: null with [id 1, id 2 default] selects id 2; null with an
        // empty or null list changes nothing at all.
        val changedFamily = familyBean
            ?: familyList?.firstOrNull { it.defaultFamily }
            ?: familyList?.firstOrNull()
        LogUtil.d("FamilyManager#,changeFamily familyBean:$familyBean changedFamily:$changedFamily")
        if (changedFamily != null) {
            mCurrentSelectedFamily.postValue(changedFamily)
            // Stored before the IO step, because updateFamilyMember reads mCurFamilyId to find the
            // member record.
            mCurFamilyId = changedFamily.familyId
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.onFamilyChange()
            // Flags are changed in place on the live list, then the same list is posted again so
            // observers are notified.
            mFamilyList.value?.forEach {
                it.isCurrentFamily = changedFamily.familyId == it.familyId
            }
            mFamilyList.postValue(mFamilyList.value)
            ServiceLoaderExt.loadFirstClass(ILeboTvSpi::class.java)?.clearLeboTvData(null)
            // Cleared under mMutex so it cannot interleave with a running
            // updateFamilyDeviceListFromRemote; Mutex is not reentrant, so this method must not be
            // called while mMutex is held.
            mMutex.withLock { mPairedDeviceList.clear() }
            withContext(Dispatchers.IO) {
                changeFamilyIo(changedFamily)
            }
        }
    }


    /**
     * Loads the family's devices from the local repository, hands them to the device manager as
     * PairedDeviceBean with the did normalised by DidUtil.parseDid, then posts the family devices
     * with each one's PairedDevice attached. Any exception resets everything to empty through
     * handleError.
     */
    suspend fun getFamilyDeviceListById(fromToDevice: Boolean, familyId: Long) {
        try {
            val deviceList = FamilyDeviceRepository.queryAllById(familyId)
            LogUtil.i("getFamilyDeviceListById familyId:$familyId deviceCount:${deviceList?.size ?: 0}")
            mPairedDeviceList.clear()
            if (deviceList != null && deviceList.isNotEmpty()) {
                val pairedDeviceList = deviceList.map { device ->
                    PairedDeviceBean(
                        device.pid,
                        DidUtil.parseDid(device.did, device.pid),
                        device.deviceJoinTime,
                        device.extraGsonStr
                    )
                }
                mPairedDeviceList.addAll(pairedDeviceList)
                // The device manager gets a new ArrayList, so later clears of mPairedDeviceList do
                // not empty the list passed here.
                deviceManagerSpi?.initPairedDeviceList(ArrayList(mPairedDeviceList), fromToDevice)

                val familyDeviceList = CopyOnWriteArrayList<FamilyDeviceBean>()
                deviceList.forEach { familyDeviceBean ->
                    val pairedDevice: PairedDevice? =
                        deviceManagerSpi?.getPairedDevice(
                            familyDeviceBean.pid,
                            DidUtil.parseDid(familyDeviceBean.did, familyDeviceBean.pid)
                        )
                    familyDeviceBean.pairedDevice = pairedDevice
                    familyDeviceList.add(familyDeviceBean)
                    LogUtil.d(
                        "FamilyManager,getFamilyDeviceListById deviceList add did:${familyDeviceBean.did}" +
                                ",name:${familyDeviceBean.deviceName}" +
                                ",pid:${familyDeviceBean.pairedDevice?.pid}" +
                                ",displayName:${familyDeviceBean.pairedDevice?.displayName}"
                    )
                }
                mFamilyDeviceList.postValue(familyDeviceList)
            } else {
                // No devices: the device manager is reset to empty, and true is passed whatever
                // fromToDevice was.
                deviceManagerSpi?.initPairedDeviceList(arrayListOf(), true)
                mFamilyDeviceList.postValue(CopyOnWriteArrayList())
            }
        } catch (e: Exception) {
            LogUtil.e("getFamilyDeviceListById error: $e")
            handleError()
        }
    }

    /**
     * Publishes the locally stored families on Main, synchronously, so changeFamily below reads
     * the new list. Then reconciles the selection: no stored id picks the default; a stored id
     * with nothing selected switches to that family, or the default if it is gone; otherwise only
     * flags and the selected object are refreshed, without reloading devices. A null query result
     * changes nothing.
     */
    suspend fun getFamilyListByUserId(userId: Long) {
        val familyList = FamilyRepository.familyDao?.queryAllById(userId)
        if (familyList != null) {
            withContext(Dispatchers.Main) {
                publishFamilyList(ArrayList(familyList))
            }
            if (mCurFamilyId == -1L) {
                changeFamily(null)
            } else if (mCurrentSelectedFamily.value == null) {
                val currentFamily = familyList.firstOrNull { family -> family.familyId == mCurFamilyId }
                changeFamily(currentFamily)
            } else {
                mFamilyList.value?.forEach {
                    it.isCurrentFamily = mCurFamilyId == it.familyId
                    if (mCurFamilyId == it.familyId) {
                        // Reposts the instance carrying the stored id, so the selection is an
                        // object from the freshly published list.
                        mCurrentSelectedFamily.postValue(it)
                    }
                }
                mFamilyList.postValue(mFamilyList.value)
            }

        }
    }

    suspend fun handleError() {
        mPairedDeviceList.clear()
        deviceManagerSpi?.initPairedDeviceList(arrayListOf(), true)
        mFamilyDeviceList.postValue(CopyOnWriteArrayList())
    }


    /**
     * 登录成功后获取家庭详细信息
     */
    suspend fun onLogin() {
        // Does nothing when no user is logged in.
        val userId = getUserId() ?: return
        needAthena = true
        // Starts the login timing that updateFamilyDeviceListFromRemote ends and reports.
        athenaStartTime = System.currentTimeMillis()
        LogUtil.d("needAthena start durationFloat:$athenaStartTime")
        remoteDeviceStateSpi?.onSyncSuccess()
        // Local families are published before the server request is made.
        getFamilyListByUserId(userId)
        //请求服务端家庭列表数据
        FamilyRepository.getRemoteFamilyList()
    }

    private val mMutex = Mutex()


    /**
     * 更新服务器端获取的家庭设备列表数据
     * @param familyDeviceList 家庭设备列表
     */
    suspend fun updateFamilyDeviceListFromRemote(familyDeviceList: ArrayList<FamilyDeviceBean>) {
        // Locked outside try so a cancelled wait never unlocks a mutex this call does not hold;
        // finally releases it on every other exit.
        mMutex.lock()
        try {
        LogUtil.d("FamilyManager,updateFamilyDeviceListFromRemote list:${familyDeviceList.size}")
        if (familyDeviceList.isEmpty()) {
            deviceManagerSpi?.initPairedDeviceList(arrayListOf(), false)
            mFamilyDeviceList.postValue(CopyOnWriteArrayList())
        } else {
            val paired = ArrayList<PairedDeviceBean>()
            val newPairedDeviceList: ArrayList<PairedDeviceBean> = arrayListOf()
            var needReInit = false
            for (familyDeviceBean in familyDeviceList) {
                val pairedDeviceBean = PairedDeviceBean(
                    familyDeviceBean.pid,
                    DidUtil.parseDid(familyDeviceBean.did, familyDeviceBean.pid),
                    familyDeviceBean.deviceJoinTime,
                    familyDeviceBean.extraGsonStr,
                )
                // Relies on PairedDeviceBean equality to tell known devices from new ones.
                if (!mPairedDeviceList.contains(pairedDeviceBean)) {
                    newPairedDeviceList.add(pairedDeviceBean)
                    needReInit = true
                }
                paired.add(pairedDeviceBean)
            }
            LogUtil.i("FamilyManager# newPairedDeviceList:$newPairedDeviceList")
            // Connecting new devices runs in its own IO scope and is not awaited, so it does not
            // hold mMutex and may still run after this call returns.
            CoroutineScope(Dispatchers.IO).launch {
                notifyNewPairedDevices(newPairedDeviceList)
            }
            LogUtil.d("FamilyManager,updateFamilyDeviceListFromRemote pairedDeviceList:${paired.size}")
            // 有新设备或设备减少时重新初始化已配对设备列表
            if (needReInit || mPairedDeviceList.size > paired.size) {
                deviceManagerSpi?.initPairedDeviceList(paired, false)
            }

            // Replaced only after the re-init decision, since that decision compares against the
            // previous content.
            mPairedDeviceList.clear()
            mPairedDeviceList.addAll(paired)

            val familyDeviceListTemp = CopyOnWriteArrayList<FamilyDeviceBean>()

            for (family in familyDeviceList) {
                val did = DidUtil.parseDid(family.did, family.pid)
                LogUtil.i("FamilyManager# updateFamilyDeviceListFromRemote did:$did pid:${family.pid}")
                val pairedDevice = deviceManagerSpi?.getPairedDevice(family.pid, did)
                LogUtil.i("FamilyManager# updateFamilyDeviceListFromRemote pairedDevice:$pairedDevice")

                // The PairedDevice is set on the incoming bean itself, and those same beans are
                // what gets posted.
                family.pairedDevice = pairedDevice
                familyDeviceListTemp.add(family)
                LogUtil.d("FamilyManager,updateFamilyDeviceListFromRemote deviceList add did:${family.did},name:${family.deviceName},pid:${family.pairedDevice?.pid},address:${family.pairedDevice?.displayName}")
            }
            mFamilyDeviceList.postValue(familyDeviceListTemp)
        }
        // Reported only for the first device update after onLogin, because the flag is cleared
        // here; this also runs when the server list was empty.
        if (needAthena) {
            needAthena = false
            val duration = System.currentTimeMillis() - athenaStartTime
            LogUtil.d("needAthena end durationFloat:$duration")
            // Milliseconds to seconds with two decimals, e.g. 1534 ms gives 1.53.
            val durationFloat = String.format("%.2f", duration / 1000f)
            LogUtil.d("needAthena durationFloat:$durationFloat")
            val bundle = Bundle()
            bundle.putString("wl_login_duration_get_base_info", durationFloat)
            AthenaUtil.sendAthenaData(bundle, "wl_account_login_get_user_info")
        }
        } finally {
            mMutex.unlock()
        }
    }

    /**
     * 更新家庭列表
     * @param familyListFromRemote 远端拉取的家庭列表
     */
    suspend fun updateFamilyListFromRemote(familyListFromRemote: ArrayList<FamilyBean>) {
        familyMutex.lock()
        try {
        LogUtil.d("FamilyManager,updateFamilyListFromRemote mFamilyList:${familyListFromRemote.size}")

        // Three cases follow: no stored id (the else branch) clears every flag, publishes and
        // selects the default; a stored id with nothing selected publishes and switches to that
        // family or the default; otherwise flags are set against the stored id and the selection
        // is reconciled.
        if (mCurFamilyId != -1L) {

            if (mCurrentSelectedFamily.value == null) {
                withContext(Dispatchers.Main) {
                    publishFamilyList(familyListFromRemote)
                }
                val currentFamily = familyListFromRemote.firstOrNull { family -> family.familyId == mCurFamilyId }
                changeFamily(currentFamily)
                // This return still passes through finally, so familyMutex is released;
                // changeFamily takes only mMutex, so it never waits on this lock.
                return
            }

            var currentFamilyBean: FamilyBean? = null
            for (familyBean in familyListFromRemote) {
                familyBean.isCurrentFamily = mCurFamilyId == familyBean.familyId
                if (mCurFamilyId == familyBean.familyId) {
                    currentFamilyBean = familyBean
                }
            }
            withContext(Dispatchers.Main) {
                publishCurrentFamily(familyListFromRemote)
            }
            // The stored family is absent from the server list, so the default or first family is
            // chosen instead.
            if (currentFamilyBean == null) {
                changeFamily(null)
            } else {
                // Same family still shown: only the fresh instance is posted, skipping the device
                // reload; a different shown family gets a full switch.
                if (mCurFamilyId == mCurrentSelectedFamily.value?.familyId) {
                    mCurrentSelectedFamily.postValue(currentFamilyBean)
                } else {
                    changeFamily(currentFamilyBean)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                resetFamilyList(familyListFromRemote)
            }
            changeFamily(null)
            return
        }

        // Reached only in the case with a stored id and an existing selection, as the other cases
        // return early.
        LogUtil.d("getFamilyListByUserId updateFamilyListFromRemote:${mFamilyList.value?.size}")
        } finally {
            familyMutex.unlock()
        }
    }

    /**
     * 更新当前家庭成员信息
     */
    suspend fun updateFamilyMember() {
        val userId = getUserId() ?: return
        // Uses the stored family id, so it must run after changeFamily has set mCurFamilyId; a
        // null result is published as is.
        val familyMemberBean = FamilyMemberRepository.queryFamilyMember(mCurFamilyId, userId)
        withContext(Dispatchers.Main) {
            publishFamilyMember(familyMemberBean)
        }
    }


    /**
     * 旧版本绑定设备
     */
    private suspend fun bindOldVersionDevice(
        scope: GlobalScope,
        deviceSn: String,
        pid: String,
        lastBindUid: String
    ): Boolean {
        // Runs bindOldVersionDeviceJob in the given scope, waits for that job, then returns the
        // Boolean received on chan.
        val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        val chan = Channel<Boolean>()
        scope.launch {
            bindOldVersionDeviceJob(deviceSn, pid, lastBindUid, scope, deviceManagerSpi, chan)
        }.join()
        return chan.receive()
    }


    /**
     * Family list order: the default family first, then by ascending id (see FamilyListOrder).
     */
    private val familyOrder = FamilyManagerComparator(FamilyListOrder)

    /**
     * Work after logout: forgets the chosen family and the paired list, then drops the devices.
     */
    private suspend fun logoutTask() {
        // With -1L the next family-list merge takes the no-stored-id path and selects the default
        // family.
        mCurFamilyId = -1L
        mMutex.withLock { mPairedDeviceList.clear() }
        clearFamilyDeviceList()
    }

    /**
     * IO part of a family switch: the new family's devices and details, then the current member.
     */
    private suspend fun changeFamilyIo(familyBean: FamilyBean) {
        loadFamilyDetails(familyBean)
        updateFamilyMember()
    }

    /** Main thread only: the list is set at once, so a following read sees it. */
    private fun publishFamilyList(familyList: ArrayList<FamilyBean>) {
        mFamilyList.value = familyList
    }

    /** Main thread only: publishes the list whose isCurrentFamily flags were just set. */
    private fun publishCurrentFamily(familyList: ArrayList<FamilyBean>) {
        mFamilyList.value = familyList
    }

    /** Main thread only: replaces the list when no family was chosen yet, with no flag set. */
    private fun resetFamilyList(familyList: ArrayList<FamilyBean>) {
        familyList.forEach { it.isCurrentFamily = false }
        mFamilyList.value = familyList
    }

    /** Main thread only. */
    private fun publishFamilyMember(familyMemberBean: FamilyMemberBean?) {
        mCurrentFamilyMember.value = familyMemberBean
    }

    /**
     * 上传本地已连接设备的数据
     */
    suspend fun uploadLocalConnectedDevice() {
        // Does nothing when the device manager or its paired list is absent; the upload runs on
        // the Default dispatcher.
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairdDeviceList_2_0()?.also { needUploadConnectedDeviceList ->
            withContext(Dispatchers.Default) {
                uploadLocalConnectedDeviceTask(needUploadConnectedDeviceList)
            }
        }
    }

    /**
     * Shows [familyBean] (the default family when null): the switch, with its device reload,
     * runs in the background, so callers on any thread may use it.
     */
    fun saveCurrentFamily(familyBean: FamilyBean?) {
        scope.launch {
            changeFamily(familyBean)
        }
    }

    /**
     * The family to show on entry: the one last chosen (the stored id), else the default family,
     * else the first one; null while the user has no family.
     */
    fun getLatestFamily(): FamilyBean? {
        // A copy, so a concurrent post of the list does not disturb the lookup.
        val familyList = ArrayList(mFamilyList.value ?: return null)
        // Example: stored id 7 present returns family 7; stored id -1 returns the family flagged
        // default, or the first one if none is flagged.
        return familyList.firstOrNull { it.familyId == mCurFamilyId }
            ?: familyList.firstOrNull { it.defaultFamily }
            ?: familyList.firstOrNull()
    }

    /**
     * Devices that newly appeared in the family (bound on another phone or by another member):
     * the device manager connects each one, scanning for it first when needed.
     */
    private suspend fun notifyNewPairedDevices(newPairedDeviceList: List<PairedDeviceBean>) {
        newPairedDeviceList.forEach {
            LogUtil.i("FamilyManager# notifyNewPairedDevices pid:${it.pid} did:${it.deviceAddress}")
            // deviceAddress holds the did already normalised by DidUtil.parseDid.
            deviceManagerSpi?.connectNeedScanPairedDevice(it.deviceAddress)
        }
    }

    /**
     * Uploads the devices paired on this phone that the current family does not hold yet, so
     * they are bound to it in the cloud.
     */
    private suspend fun uploadLocalConnectedDeviceTask(pairedDeviceList: List<PairedDeviceBean>) {
        val familyDeviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java) ?: return
        // Family devices are compared by parsed did, the same form the paired beans carry.
        // Example: paired [x, y] with x already in the family uploads only y.
        val boundDids = mFamilyDeviceList.value?.map { DidUtil.parseDid(it.did, it.pid) } ?: emptyList()
        pairedDeviceList.filter { it.deviceAddress !in boundDids }.forEach { device ->
            LogUtil.i("FamilyManager# uploadLocalConnectedDevice pid:${device.pid} did:${device.deviceAddress}")
            // The device address is passed for two parameters and the current family id as target;
            // the callback only logs the outcome, so a failed upload is not retried here.
            familyDeviceSpi.uploadDevice(
                device.pid, device.deviceAddress, device.deviceAddress, null,
                mCurFamilyId, device.extraGsonStr
            ) { isSuccess ->
                LogUtil.d("FamilyManager# uploadLocalConnectedDevice did:${device.deviceAddress} success:$isSuccess")
            }
        }
    }
}
