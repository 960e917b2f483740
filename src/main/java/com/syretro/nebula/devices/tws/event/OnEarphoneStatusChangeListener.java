package com.syretro.nebula.devices.tws.event;

import com.syretro.nebula.devices.tws.bean.TwsInfoBean;

/**
 * Tws 耳机状态改变的监听
 */
public interface OnEarphoneStatusChangeListener {
    /** The ear-tip fit state in the earphone's info changed. */
    void onEarFitStateChanged(TwsInfoBean info);
}
