package com.syretro.nebula.devicemanager.data;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A signed-in account (user 7), as the account module reports it once the user has logged in. */
public class LoggedInUserSpi implements IUserInfoSpi {
    public static final long USER_ID = 7L;
    /** Whether the account is signed in; a test of the signed-out case clears it and sets it back. */
    public static volatile boolean signedIn = true;

    @Override
    public Long getUserId() {
        return signedIn ? USER_ID : null;
    }

    @Override
    public String getToken() {
        return "token";
    }

    @Override
    public String getOpenId() {
        return String.valueOf(USER_ID);
    }

    @Override
    public boolean isUserLogin() {
        return signedIn;
    }

    @Override
    public void gotoLogin(Context context, Lifecycle lifecycle, Function0<Unit> loginSuccessCallback,
            Function0<Unit> loginFailedCallBack, Function0<Unit> syncSuccessCallback,
            Function1<Object, Unit> syncFailedCallBack) {
    }

    @Override
    public Object refreshToken(Continuation<? super Boolean> continuation) {
        return true;
    }

    @Override
    public Object syncPalmIdUserInfo(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object awaitGdpr(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public void clearCallback() {
    }
}
