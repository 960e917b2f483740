package com.syretro.nebula.librarybase.interfaces.family

/**
 * 远端设备操作接口
 */
interface IFamilyDeviceSpi {

    /**
     * 获取服务器家庭详情
     */
    suspend fun refreshCurrentFamilyDetail()

    /**
     * 获取后台成员设置
     */
    suspend fun getFamilyMemberRule(result: (memberState: Int) -> Unit)

    /**
     * 通过设备ID获取房间名称
     */
    suspend fun getDeviceRoomByDid(did: String): String?

    /**
     * 通过设备ID获取设备
     */
    suspend fun getFamilyDeviceByDid(did: String): Boolean

    /**
     * 通过设备ID获取设备名称
     */
    suspend fun getDeviceNameByDid(did: String, result: (name: String?) -> Unit)

    /**
     * 获取当前内存设备信息
     */
    suspend fun getCurrentFamilyDevice(): MutableList<String>?

    /**
     * 根据MAC地址获取设备pid
     */
    suspend fun getDevicePidByMacAddress(macAddress: String, result: (did: String?, pid: String?) -> Unit)

    /**
     * 检查设备是否绑定
     */
    suspend fun checkDeviceIsBind(pid: String, did: String, result: (canBind: Boolean) -> Unit)

    /**
     * 判断TWS设备在本地家庭中是否被绑定
     * @param did 设备DID，字符串
     * @param result 请求结果回调
     */
    suspend fun twsDeviceHasBoundLocal(did: String, result: suspend (isBound: Boolean) -> Unit)

    /**
     * 更改家庭绑定tws设备
     */
    suspend fun changeFamily2BindTwsFamily(did: String, result: (isSuccess: Boolean, tipMessage: String?, familyId: Long?) -> Any?)

    /**
     * 上传设备
     */
    suspend fun uploadDevice(
        pid: String,
        did: String,
        mac: String? = null,
        deviceAdminPassword: String? = null,
        familyId: Long? = null,
        extensionObject: String? = null,
        result: (isSuccess: Boolean) -> Unit
    )

    /**
     * 删除所有家庭设备
     */
    fun deleteAllFamilyDevice()

    /**
     * 进入外联设备详情
     *
     * @param deviceAddress 设备地址
     * @param devicePid     设备pid
     */
    fun externalTwsDeviceDetail(deviceAddress: String, devicePid: String)
}
