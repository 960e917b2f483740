/*
 * Supplies the supported device list to Paging as a single page. load ignores the requested key
 * and size, keeps only devices whose type is visible in the local support list, and returns no
 * previous or next key, so paging ends after one load.
 */
package com.syretro.nebula.devicemanager.ui.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi

/**
 *
 * desc　    :列表数据获取
 *
 */
class DeviceListDataSource(private val iDeviceManagerSpi: IDeviceManagerSpi) : PagingSource<Int, UiDeviceType>() {

    /**
     * Every page from load has a null prevKey, so this returns null and a refresh reloads from the
     * start.
     */
    override fun getRefreshKey(state: PagingState<Int, UiDeviceType>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UiDeviceType> {
        val deviceList = iDeviceManagerSpi.getSupportDeviceList().orEmpty().filter {
            it.deviceType.isVisibleInLocalSupportList
        }
        return LoadResult.Page(deviceList, null, null)
    }

}
