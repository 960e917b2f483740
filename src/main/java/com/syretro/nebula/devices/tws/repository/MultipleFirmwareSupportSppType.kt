package com.syretro.nebula.devices.tws.repository

import com.google.common.reflect.TypeToken
import java.util.TreeMap

/**
 * 用于反序列化 TreeMap<String, Boolean> 的类型
 */
class MultipleFirmwareSupportSppType : TypeToken<TreeMap<String, Boolean>>()
