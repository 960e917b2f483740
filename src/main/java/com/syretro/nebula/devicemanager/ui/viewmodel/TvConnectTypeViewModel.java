package com.syretro.nebula.devicemanager.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * 电视连接方式
 */
public final class TvConnectTypeViewModel extends ViewModel {
}
