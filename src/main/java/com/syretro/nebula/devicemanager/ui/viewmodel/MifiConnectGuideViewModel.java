package com.syretro.nebula.devicemanager.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * MiFi 设备添加 - 连接页面
 */
public final class MifiConnectGuideViewModel extends ViewModel {
}
