/*
 * Captures List<DeviceTypeBeanOnline> as a Gson type token for parsing typed JSON lists.
 */
package com.syretro.nebula.devicemanager.data.repository

import com.google.gson.reflect.TypeToken
import com.syretro.nebula.devicemanager.data.model.DeviceTypeBeanOnline

class DeviceTypeBeanOnlineListTypeToken : TypeToken<List<DeviceTypeBeanOnline>>()
