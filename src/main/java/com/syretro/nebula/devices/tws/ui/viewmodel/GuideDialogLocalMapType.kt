package com.syretro.nebula.devices.tws.ui.viewmodel

import com.google.common.reflect.TypeToken
import java.util.TreeMap

/**
 * 引导弹窗前置map
 */
class GuideDialogLocalMapType : TypeToken<TreeMap<String, Boolean>>()
