/*
 * Refreshes the family list and details through the first IFamilyUserSpi found, and does nothing
 * when none is loaded.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi

/**
 * 拉取家庭列表刷新数据
 */
internal suspend fun FamilyDeviceSpi.refreshRemoteFamilyList() {
    ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
        ?.getRemoteFamilyListAndDetail()
}
