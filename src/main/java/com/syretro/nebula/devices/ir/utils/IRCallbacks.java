/*
 * Implements the IR SDK's callback interface with the app's services. It looks up remotes in the
 * app database and converts them to the SDK's entity, forwards analytics events, shows toasts, and
 * removes the IoT cards of deleted remotes. Only the application is held; the database and the
 * card service are fetched on each call.
 */
package com.syretro.nebula.devices.ir.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.syretro.nebula.librarybase.db.DbUtils;
import com.syretro.nebula.librarybase.db.IRDao;
import com.syretro.nebula.librarybase.db.IREntity;
import com.syretro.nebula.librarybase.utils.ToastUtil;
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil;
import com.transsion.irSdk.bean.IRRemoteEntity;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.transsion.irSdk.utils.IRInterface;

import java.util.List;

import mifi.logging.OfflineDataSource;
import kotlin.jvm.internal.Intrinsics;

/**
 * 家电管理相关回调
 */
public final class IRCallbacks implements IRInterface {

    public final Application application;

    /**
     * @param routerId 当前遥控器的id传过来
     * 通过id获取到遥控器对象
     */
    public final IRRemoteEntity getIREntity(long routerId) {
        // A missing DAO and an unknown id both give null, so the caller cannot tell them apart.
        IRDao irDao = DbUtils.INSTANCE.getDb().irDao();
        if (irDao == null) {
            return null;
        }

        IREntity irEntity = irDao.getIREntity(routerId);
        if (irEntity == null) {
            return null;
        }

        return OfflineDataSource.toIRRemoteEntity(irEntity);
    }

    /**
     * @param event  埋点名字
     * @param bundle 数据
     */
    public final void sendAthenaData(String event, Bundle bundle) {
        // Example: event "add" is sent as "wl_device_add"; note the bundle comes first in the
        // call.
        AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_device_".concat(event));
    }

    public final void showToast(int tips, Context context) {
        // A null context fails here with an exception before any toast is shown.
        Intrinsics.checkNotNullParameter(context, "context");
        ToastUtil.INSTANCE.show(context, tips);
    }

    public final Application getApplication() {
        return this.application;
    }

    /**
     * Removes the IoT card of each remote, by the card's primary key, the remote's id.
     */
    public final void unRegisterDevice2IotCards(List<IRRemoteEntity> entities) {
        // When no card service implementation is found, nothing is unregistered and no error is
        // reported.
        IDeviceManagerIotCardSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerIotCardSpi.class);
        if (spi == null) {
            return;
        }
        for (IRRemoteEntity entity : entities) {
            // The key is the decimal string of the id: remote 12 removes card "12". entities must
            // not be null.
            spi.unregisterIotCard(String.valueOf(entity.getDeviceId()));
        }
    }

    /**
     * The application given here is kept for as long as this callback object lives.
     */
    public IRCallbacks(Application application) {
        this.application = application;
    }
}
