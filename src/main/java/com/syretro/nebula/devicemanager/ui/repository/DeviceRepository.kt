/*
 * Builds the device list stream for the UI. A Pager over DeviceListDataSource wraps each device in
 * a DeviceItem, then puts a HeaderItem before the first item and wherever the type value changes
 * between neighbours. Each header takes its name and value from the item after it.
 */
package com.syretro.nebula.devicemanager.ui.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 *
 * desc　    :设备管理仓库
 *
 */
class DeviceRepository(val iDeviceManagerSpi: IDeviceManagerSpi) {

    /**
     * 获取全设备列表数据流
     */
    fun getDeviceList(): Flow<PagingData<DeviceListUiModel>> {
        // A page size of Integer.MAX_VALUE requests the whole list in one load, which is how the
        // data source returns it.
        return Pager(PagingConfig(Integer.MAX_VALUE)) {
            DeviceListDataSource(iDeviceManagerSpi)
        }
            .flow
            .map { pagingData -> pagingData.map { DeviceListUiModel.DeviceItem(it) } }
            .map {
                it.insertSeparators { before, after ->
                    if (before == null && after != null)
                        return@insertSeparators DeviceListUiModel.HeaderItem(
                            after.uiDeviceType.typeName,
                            after.uiDeviceType.typeValue
                        )
                    // Headers mark runs, not groups: types A, A, B, A produce headers A, B, A.
                    if (before != null && after != null && before.uiDeviceType.typeValue != after.uiDeviceType.typeValue)
                        return@insertSeparators DeviceListUiModel.HeaderItem(
                            after.uiDeviceType.typeName,
                            after.uiDeviceType.typeValue
                        )
                    // No separator goes after the last item, where after is null, or between
                    // neighbours of the same type.
                    return@insertSeparators null
                }
            }
    }
}
