package com.transsion.irSdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.transsion.irSdk.bean.IRRemoteEntity;

import java.util.List;

/**
 * What the IR module asks of the app that hosts it: the application, the saved remotes, analytics,
 * toasts and the IoT cards of removed remotes. ToolUtil casts the instance it reads to the
 * concrete callback class to show toasts.
 */
public interface IRInterface {
    Application getApplication();

    IRRemoteEntity getIREntity(long deviceId);

    void sendAthenaData(String event, Bundle bundle);

    void showToast(int tips, Context context);

    void unRegisterDevice2IotCards(List<IRRemoteEntity> entities);
}
