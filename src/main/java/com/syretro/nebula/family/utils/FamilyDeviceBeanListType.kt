/*
 * Lets Guava's `TypeToken` keep `List<FamilyDeviceBean>` as a runtime type.
 */
package com.syretro.nebula.family.utils

import com.google.common.reflect.TypeToken
import com.syretro.nebula.family.bean.FamilyDeviceBean

class FamilyDeviceBeanListType :
    TypeToken<List<FamilyDeviceBean>>()
