/*
 * Keeps a family's rooms in step between the server and the local database. Each write operation
 * (add, delete, rename, reorder) sends a request through HttpRequest, using a RoomService that is
 * created lazily. Only on success does it repeat the change in the DAOs, and add and delete also
 * post the updated family to FamilyManager's selected-family LiveData. Reads return LiveData
 * straight from the DAOs, and getDefaultRoomBean builds the preset room list from string
 * resources.
 */
package com.syretro.nebula.family.repository

import android.app.Application
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.family.api.RoomService
import com.syretro.nebula.family.bean.DefaultRoomBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.db.SybeNexDatabase
import com.syretro.nebula.family.db.dao.RoomDao
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.net.getRequestBody
import com.transsion.http.request.OxygenUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import router.FamilyDao
import router.FamilyDeviceDao
import java.util.TreeMap

/**
 * Room 仓库层
 */
object RoomRepository {
    /**
     * Application context, used here only to resolve the preset room name strings.
     */
    private val mContext: Application = CommonApplication.application
    /**
     * Guards the lazy creation of mClient, so coroutines that call at the same time check and
     * assign it one at a time.
     */
    private val mMutex: Mutex = Mutex()
    /**
     * Stays null until the first getRoomService call, and stays null after it if no
     * IRetrofitClientSpi provider or Retrofit instance is found.
     */
    private var mClient: RoomService? = null
    val mRoomDao: RoomDao?
    private val familyDao: FamilyDao?
    private val familyDeviceDao: FamilyDeviceDao?

    init {
        // The database and its three DAOs are fetched once, when the object is first accessed, and
        // are shared by every method below.
        val database: SybeNexDatabase = OxygenUtils.getDatabase(CommonApplication.application)
        mRoomDao = database.roomDao()
        familyDao = database.familyDao()
        familyDeviceDao = database.familyDeviceDao()
    }

    /** 获取 Retrofit Client */
    private suspend fun getRoomService(): RoomService {
        // Both the null check and the assignment happen inside the lock, so only the first caller
        // builds the service.
        mMutex.withLock {
            if (mClient == null) {
                val retrofit =
                    ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.getRetrofit()
                mClient = retrofit?.create(RoomService::class.java)
            }
        }
        // If no provider was found, mClient is still null here and this throws
        // NullPointerException instead of returning.
        return mClient!!
    }

    /** 添加房间 */
    suspend fun addRoom(
        callback: (isSuccess: Boolean, throwable: ResponseThrowable?) -> Unit, familyId: Long,
        newRoomName: String
    ) {
        // On success, the caller's callback runs before the local insert and before the family
        // update. The family's roomCount goes up by exactly one, for example 3 becomes 4. A
        // missing user id, family or roomCount makes the `!!` calls throw inside the success
        // block.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["familyId"] = familyId.toString()
            map["newRoomName"] = newRoomName.trim()
            getRoomService().addRoom(requestBody = map.getRequestBody(false))
        }, successCallBack = { returnData ->
            callback.invoke(true, null)
            //添加本地数据库
            val roomBean = RoomBean()
            roomBean.familyId = familyId
            roomBean.roomName = newRoomName.trim()
            roomBean.insertTime = System.currentTimeMillis()
            mRoomDao?.insertRoom(roomBean)

            val userId =
                ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()!!
            //更新对应的房间内容
            val familyBean = familyDao?.querySingeFamily(userId, roomBean.familyId)
            val size =
                familyBean?.roomCount
            familyBean?.roomCount = size!! + 1
            familyDao?.updateFamily(familyBean)
            //刷新家庭信息
            FamilyManager.mFamilyManagerSelectFamily.postValue(familyBean!!)
        }, errorCallBack = { error ->
            callback.invoke(false, error)
            LogUtil.i("addRoom 添加房间失败 ：${error.code},${error.errMsg}")
        })
    }


    /** 删除房间 */
    suspend fun deleteRoom(roomBean: RoomBean, callback: (isSuccess: Boolean) -> Unit) {

        // Collects the room names sent in the request. It is filled inside the request block, so
        // by the success callback it holds one name, and roomCount is lowered by its size, for
        // example 5 becomes 4.
        val temp = arrayListOf<String>()
        // The body is serialised with Gson into JSON because roomsName is an array. The server
        // request takes familyId from the selected family, while the local update reads
        // roomBean.familyId.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["familyId"] = FamilyManager.getFamilyManagerSelectFamily()?.familyId.toString()
            temp.add(roomBean.roomName)
            map["roomsName"] = temp.toTypedArray()
            val json = Gson().toJson(map)
            val body = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                json ?: ""
            )
            getRoomService().deleteRoom(requestBody = body)
        }, successCallBack = { returnData ->
            //删除本地数据库成功 - 房间关联的数据
            mRoomDao?.deleteRoom(roomBean)
            //更新本地家庭数据库里面的内容相关
            val userId =
                ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()!!
            val familyBean = familyDao?.querySingeFamily(userId, roomBean.familyId)
            val size =
                familyBean?.roomCount
            familyBean?.roomCount = size!! - temp.size
            familyDao?.updateFamily(familyBean)
            FamilyManager.mFamilyManagerSelectFamily.postValue(familyBean!!)
            callback.invoke(true)
        }, errorCallBack = { error ->
            callback.invoke(false)
            LogUtil.e("删除房间失败 ： ${error.code},${error.errMsg} ")
        })
    }

    /** 预置房间实体 */
    fun getDefaultRoomBean(): MutableList<DefaultRoomBean> {
        // Builds twelve entries. The boolean argument is true for the first five and false for the
        // remaining seven, and the returned list keeps the order listed in the return statement.
        val defaultRoomBeanLivingRoom =
            DefaultRoomBean(mContext.getString(R.string.module_family_living_room), true)
        val kitchen =
            DefaultRoomBean(mContext.getString(R.string.module_family_kitchen), true)
        val defaultRoomBeanRestaurant =
            DefaultRoomBean(mContext.getString(R.string.module_family_bedroom), true)
        val defaultRoomBeanRoom =
            DefaultRoomBean(mContext.getString(R.string.module_family_toilet), true)
        val defaultRoomBeanEntertainmentRoom =
            DefaultRoomBean(mContext.getString(R.string.module_family_balcony), true)
        val defaultRoomBeanSwimmingPool =
            DefaultRoomBean(mContext.getString(R.string.module_family_porch), false)
        val defaultRoomBeanOpenArea =
            DefaultRoomBean(mContext.getString(R.string.module_family_second_room), false)
        val secondRoom =
            DefaultRoomBean(mContext.getString(R.string.module_family_restaurant), false)
        val study = DefaultRoomBean(
            mContext.getString(R.string.module_family_study),
            false
        )
        val childrenRoom =
            DefaultRoomBean(
                mContext.getString(R.string.module_family_children_room),
                false
            )
        val maidRoom =
            DefaultRoomBean(
                mContext.getString(R.string.module_family_nanny_room),
                false
            )
        val reserveRoom =
            DefaultRoomBean(
                mContext.getString(R.string.module_family_storage_room),
                false
            )
        // A new list is created on every call, so callers can change it without affecting later
        // calls.
        return mutableListOf(
            defaultRoomBeanLivingRoom, kitchen, defaultRoomBeanRestaurant,
            defaultRoomBeanRoom, defaultRoomBeanEntertainmentRoom, defaultRoomBeanSwimmingPool,
            defaultRoomBeanOpenArea, secondRoom, study, childrenRoom, maidRoom, reserveRoom
        )
    }


    /** The rooms of the family [familyId], kept current from the database. */
    fun getRoomListFromDb(familyId: Long): LiveData<MutableList<RoomBean>>? =
        mRoomDao?.queryAllByLiveData(familyId)

    /** The devices of the family [familyId] in the room [roomName], kept current from the database. */
    fun getRoomDeviceFromDb(familyId: Long, roomName: String?): LiveData<MutableList<FamilyDeviceBean?>>? =
        familyDeviceDao?.queryRoomDevicesByLiveData(familyId, roomName)

    /** 修改房间名 */
    suspend fun modifyRoomName(
        oldRoomName: String, newRoomName: String,
        result: (isSuccess: Boolean, data: RoomBean?, error: ResponseThrowable?) -> Unit
    ) {
        // Read before the request, so if no family is selected the `!!` throws before anything is
        // sent.
        val familyId = FamilyManager.getFamilyManagerSelectFamily()?.familyId!!
        // The local rename looks up the row by its old name and changes it there. If
        // querySingleRoom finds no row, result is never invoked, even though the server call
        // succeeded.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["familyId"] = familyId.toString()
            map["oldRoomName"] = oldRoomName
            map["newRoomName"] = newRoomName.trim()
            getRoomService().modifyRoomName(requestBody = map.getRequestBody(false))
        }, successCallBack = { returnData ->
            val oldRoom = mRoomDao?.querySingleRoom(familyId, oldRoomName)
            oldRoom?.let { roomBean ->
                LogUtil.i("oldRoomBean 修改前 : $roomBean")
                // The delete runs while the bean still carries the old name, and only then is the
                // name changed.
                mRoomDao?.deleteRoom(roomBean)
                roomBean.roomName = newRoomName.trim()
                LogUtil.i("oldRoomBean 修改后 : $roomBean")
                // The same bean object, now with the new name, is inserted again and passed to
                // result.
                mRoomDao?.insertRoom(roomBean)
                result.invoke(true, roomBean, null)
            }
        }, errorCallBack = { result.invoke(false, null, it) })
    }

    /** 改变房间的顺序 */
    suspend fun modifyRoomOrder(roomsName: List<RoomBean>, callback: (isSuccess: Boolean) -> Unit) {
        // Nullable here. If no family is selected, familyId.toString() sends the text "null", and
        // the local update loop skips every room.
        val familyId = FamilyManager.getFamilyManagerSelectFamily()?.familyId
        // Order is stored locally only through insertTime. Each room, taken in list order, is
        // stamped with the current time, so the values never decrease along the list, and rooms
        // stamped in the same millisecond get equal times.
        HttpRequest(block = {
            val map = TreeMap<String, Any>()
            map["familyId"] = familyId.toString()
            map["roomsName"] = roomsName.map { it.roomName }.toTypedArray()
            val json = Gson().toJson(map)
            val body = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                json ?: ""
            )
            getRoomService().modifyRoomOrder(requestBody = body)
        }, successCallBack = {
            for (element in roomsName) {
                // Runs once for each room in the requested order, and callback(true) follows only
                // after all rooms are processed.
                LogUtil.i("更新顺序  : ${element.roomName}")
                familyId?.let {
                    val dao = mRoomDao
                    // The local row is found by family and name, so a room that is absent from the
                    // database yields null and is left untouched.
                    val roomBean = dao?.querySingleRoom(it, element.roomName)
                    roomBean?.insertTime = System.currentTimeMillis()
                    // Writes back only when both the DAO and the row exist. A missing room is
                    // skipped silently and still counts toward the overall success.
                    if (dao != null && roomBean != null) {
                        // 在事务中用更新适配器写回新的插入时间
                        dao.updateRoom(roomBean)
                    }
                }
            }
            callback(true)
        }, errorCallBack = {
            callback(false)
            LogUtil.i("modifyRoomOrder error : ${it.code}, ${it.errMsg}")
        })
    }
}
