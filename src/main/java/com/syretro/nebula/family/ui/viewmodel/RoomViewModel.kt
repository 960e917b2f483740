/*
 * Backs the room screens with LiveData: it reads rooms and their devices from the database and
 * forwards room and device edits to the repositories. Edits run on the IO dispatcher and report
 * back through the caller's callbacks rather than through this ViewModel's fields. Database reads
 * return LiveData that is observed with the caller's LifecycleOwner, and each emission is reposted
 * into mRoomList, mCurrentRoomDeviceList and mRoomDeviceNumInTotal. addRoom checks for duplicates
 * against mRoomList, so getRoomListFromDb should have delivered data, and mAddRoomName should be
 * set, before a room is added.
 */
package com.syretro.nebula.family.ui.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.DefaultRoomBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.RoomRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.net.ResponseThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomViewModel : ViewModel() {
    val mContext: Application = CommonApplication.application

    /**
     * Written only by getRoomListFromDb in this class and read by addRoom for its duplicate-name
     * check.
     */
    val mRoomList = MutableLiveData<MutableList<RoomBean>>() //这个才是真正的房间数据

    val mRoomDefaultList = MutableLiveData<MutableList<DefaultRoomBean>>() //默认房

    val mRoomNumInTotal = MutableLiveData<String>() //选择房的标题

    val mEditState = MutableLiveData<Boolean>(false) //编辑状态，默认未编辑

    val mSelectRoom = MutableLiveData<RoomBean>()


    ////////////////添加房间数据/////////////
    val mAddRoomName = MutableLiveData<String>() //添加房间的名字

    val mAddRoomNameList = MutableLiveData<MutableList<String>>() //添加房间的名字

    /////////////房间设备///////////
    val mRoomDeviceNumInTotal = MutableLiveData<String>() //当前房间设备数量总计

    val mRoomNumIsOver: ObservableField<Boolean> = ObservableField(false) //房间的数量是否超过上限

    val mCurrentRoomDeviceList = MutableLiveData<List<FamilyDeviceBean>>() //当前房间设备数据

    ////////////////添加设备///////////////
    val mUserSelectRoomBean: MutableLiveData<RoomBean?> = MutableLiveData() //用户选择的房间信息

    val mRecommendRoomBeanList: MutableLiveData<List<DefaultRoomBean>?> = MutableLiveData() //推荐添加的房间

    //添加房

    fun addRoom(familyId: Long, callback: (Boolean, ResponseThrowable?) -> Unit) {
        // The duplicate check compares the trimmed name, the same name the repository receives.
        val result = (mRoomList.value?.find { it?.roomName == mAddRoomName.value?.trim() })
        // When mRoomList has no value yet, find yields null, so the add goes ahead unchecked. For
        // example, with a room "Kitchen", the input " Kitchen " trims to a match and takes the
        // else branch.
        if (result == null) {
            viewModelScope.launch(Dispatchers.IO) {
                LogUtil.i("mAddRoomName.value: ${mAddRoomName.value}")
                // The name is read again inside the coroutine, so the value at this moment is what
                // gets sent. A null name skips the repository call and the callback.
                mAddRoomName.value?.trim()?.let { RoomRepository.addRoom(callback,familyId, it) }
            }
        } else {
            // Invoked directly on the calling thread before addRoom returns, unlike the success
            // path, whose callback comes from RoomRepository.
            callback.invoke(false, ResponseThrowable(-19, ""))
        }
    }

    //删除房

    fun deleteRoom(roomBean: RoomBean, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            RoomRepository.deleteRoom(roomBean, callback)
        }
    }

    //房间排序 只对数据库进行了修改

    fun modifyRoomOrder(callback: (Boolean) -> Unit, roomsName: java.util.ArrayList<RoomBean>) {
        // mRoomList is not touched here; a new order reaches it only when the observed database
        // LiveData in getRoomListFromDb emits again.
        viewModelScope.launch(Dispatchers.IO) {
            RoomRepository.modifyRoomOrder(roomsName, callback)
        }
    }

    //修改房间名称

    fun modifyRoomName(
        oldRoomName: String,
        newRoomName: String,
        resultcallback: (Boolean, RoomBean?, ResponseThrowable?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            RoomRepository.modifyRoomName(oldRoomName, newRoomName, resultcallback)
        }
    }

    fun getRoomDeviceFromDb(
        lifecycleOwner: LifecycleOwner,
        familyId: Long,
        value: String?,
    ) {
        // Runs on Main because LiveData.observe must be called on the main thread. Each call
        // registers another observer on the returned LiveData.
        viewModelScope.launch(Dispatchers.Main) {
            val beans = RoomRepository.getRoomDeviceFromDb(familyId, value)
            beans?.observe(lifecycleOwner) { data: MutableList<FamilyDeviceBean?>? ->
                LogUtil.i("getRoomDeviceFromDb: $data")
                // The string resource is formatted with the device count, so a null list shows 0.
                mRoomDeviceNumInTotal.postValue(
                    String.format(
                        CommonApplication.application.getString(R.string.module_family_room_device),
                        data?.size ?: 0
                    )
                )
                // The unchecked cast passes the list through unchanged, including any null
                // elements.
                mCurrentRoomDeviceList.postValue(
                    data as MutableList<FamilyDeviceBean>?
                )
            }
        }
    }

    fun getRoomListFromDb(familyId: Long, lifecycleOwner: LifecycleOwner) {
        // Uses viewModelScope's default main dispatcher, as observe requires.
        viewModelScope.launch {
            val roomBeans = RoomRepository.getRoomListFromDb(familyId)
            roomBeans?.observe(lifecycleOwner) { data: MutableList<RoomBean>? ->
                val list = data!!
                // Rooms named exactly "R14" are dropped before sorting and posting, so they never
                // reach mRoomList or the duplicate check in addRoom.
                val collect = list.filter { !"R14".equals(it.roomName) }.toMutableList()
                if (collect.size > 1) {
                    // Sorts the filtered list in place by insertTime, which modifyRoomOrder
                    // stamps in the chosen order. Lists of zero or one room are posted as they are.
                    collect.sortBy { it.insertTime }
                }
                mRoomList.postValue(collect)
            }
        }
    }

    fun modifyDeviceRoom(newRoomName: String, did: String?, callback: (Boolean, FamilyDeviceBean?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // With no current family, nothing runs and the callback is never invoked.
            FamilyManager.getCurrentFamily()?.familyId?.let {
                LogUtil.i("modifyDeviceRoom  familyId: $it newRoomName: $newRoomName did: $did")
                FamilyDeviceRepository.modifyDeviceRoom(newRoomName, it, did!!, callback)
            }
        }
    }
}
