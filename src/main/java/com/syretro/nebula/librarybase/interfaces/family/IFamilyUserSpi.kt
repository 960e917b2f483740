/*
 * Declares family operations: clearing family data and global dialogs, syncing the family list and
 * details from the server, switching to the default family, and reading the family type, default
 * id and unread message count.
 */
package com.syretro.nebula.librarybase.interfaces.family

/**
 * getUnreadMessageCount delivers its count through a callback instead of returning it.
 */
interface IFamilyUserSpi {
    /**
     * 清空家庭信息
     */
    fun clearFamilyInfo()

    /**
     * 释放全局相关的对话框
     */
    fun releaseDialog()
    
    /**
     * 强制同步一次服务器的家庭列表
     */
    suspend fun getFamilyListFromRemote()
    
    /**
     * 获取当前的家庭类型
     */
    fun getCurrentFamilyType(): Int
    
    /**
     * 切换到默认的家庭
     */
    suspend fun change2DefaultFamily()

    /**
     * 获取未读消息数
     */
    fun getUnreadMessageCount(result: (count: Int) -> Unit)

    /**
     * 从远端获取家庭列表和详情
     */
    suspend fun getRemoteFamilyListAndDetail()

    /**
     * 获取默认家庭ID
     */
    suspend fun getDefaultFamilyId():Long?

    /**
     * 初始化家庭设备相关的本地数据
     */
    suspend fun initFamilyLocalDeviceList()
}
