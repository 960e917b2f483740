package com.syretro.nebula.link;

import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 设备连接管理
 */
public interface ILinkConnectHelper {

    /**
     * 设备连接
     *
     * @param did      设备 ID
     * @param pid      产品 ID
     * @param callback 设备连接状态回调
     */
    Object connect(String did, String pid, IDeviceConnectStateCallback callback , Continuation<? super Unit> continuation);

    /**
     * 设备断开链接
     *
     * @param deviceId 设备 ID
     */
    Object disConnect(String deviceId,Continuation<? super Unit> continuation);

    /**
     * 设备卡片消失
     *
     * @param did      设备 ID
     */
    void onCardHide(String did);

    /**
     * 设备卡片显示
     *
     * @param did      设备 ID
     */
    void onCardShow(String did);

    /**
     * 设备解绑
     *
     * @param deviceId 设备 ID
     */
    Object unBind(String deviceId, Continuation<? super Unit> continuation);
}
