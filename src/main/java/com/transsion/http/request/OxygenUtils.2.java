package com.transsion.http.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg;
import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;
import com.google.protobuf.NullValue;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectingFragment;
import com.syretro.nebula.devices.tws.back.TwsService;
import com.syretro.nebula.devices.tws.constant.TwsConstance;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;

import io.grpc.ServerProvider;
import io.grpc.ServiceProviders$PriorityAccessor;
import io.grpc.internal.ExponentialBackoffPolicy;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.SharedResourceHolder$Resource;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.rxjava3.functions.BiPredicate;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mifi.logging.DisplayUtils;
import mifi.logging.RxJavaPlugins;

import oneid.Intrinsics;
import oneid.OneIdClient$Listener;

/*
 * Piece of OxygenUtils (getDatabase and getInstance are in OxygenUtils.java). Not compiled: it
 * implements library-internal types (gms zzeg is package-private; protobuf Internal$EnumLiteMap,
 * grpc ServiceProviders$PriorityAccessor and SharedResourceHolder$Resource are nested types named
 * with '$'), writes private fields of grpc ExponentialBackoffPolicy, calls protected ServerProvider
 * methods, calls GrpcUtil.getThreadFactory with one argument (it takes two), and needs
 * ConnectingFragment and TwsService (left out), the jieli OTA SDK, mifi.logging.DisplayUtils and
 * RxJavaPlugins and oneid.OneIdClient$Listener (absent).
 */
/**
 * Each interface below is served by one or two overrides that ignore the instance's state, so one
 * object can stand in for all of them.
 */
public final class OxygenUtils implements zzeg,
        Internal$EnumLiteMap,
        IHandleResult,
        ServiceProviders$PriorityAccessor,
        SharedResourceHolder$Resource,
        Consumer,
        BiPredicate {

    public static ExponentialBackoffPolicy get() {
        ExponentialBackoffPolicy exponentialBackoffPolicy = new ExponentialBackoffPolicy();
        exponentialBackoffPolicy.random = new Random();
        // Despite the name, this holds nanoseconds: 1 s is 1,000,000,000 ns.
        long init_backoff_ms = TimeUnit.SECONDS.toNanos(1);
        // Delays start at 1 s and grow by 1.6 each time (1 s, 1.6 s, 2.56 s, …) up to the 2-minute
        // cap, each spread by ±20% jitter.
        exponentialBackoffPolicy.maxBackoffNanos = TimeUnit.MINUTES.toNanos(2);
        exponentialBackoffPolicy.multiplier = 1.6;
        exponentialBackoffPolicy.jitter = 0.2;
        exponentialBackoffPolicy.nextBackoffNanos = init_backoff_ms;
        return exponentialBackoffPolicy;
    }

    /************************** ONE ID*********************************/
    public static OneIdClient$Listener oneIdListener;

    public static ConnectingFragment newInstance(boolean replaceParent) {
        ConnectingFragment fragment = new ConnectingFragment();
        Bundle bundle = new Bundle();
        // The flag goes into the argument bundle so it survives when the system recreates the
        // fragment.
        bundle.putBoolean("KEY_REPLACE_PARENT", replaceParent);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void accept(Object o) {
        // The argument must be a Throwable, otherwise a ClassCastException is thrown here; it is
        // reported as an error that had no handler.
        Throwable throwable = (Throwable) o;
        RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
    }

    /**
     * shutdown() stops new tasks but does not wait for running ones.
     */
    @Override
    public void close(Object executor) {
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public Object create() {
        // Every call makes a new cached pool whose threads are named grpc-okhttp-N.
        return Executors.newCachedThreadPool(GrpcUtil.getThreadFactory("grpc-okhttp-%d"));
    }

    @Override
    public Internal$EnumLite findValueByNumber(int number) {
        // Unknown numbers map to null, as protobuf enum lookups do.
        return NullValue.forNumber(number);
    }

    @Override
    public boolean isAvailable(Object serverProvider) {
        return ((ServerProvider) serverProvider).isAvailable();
    }

    @Override
    public int getPriority(Object serverProvider) {
        return ((ServerProvider) serverProvider).priority();
    }

    @Override
    public boolean test(Object o, Object o2) throws Throwable {
        // Always false, whatever the two arguments are.
        return false;
    }

    @Override
    public Object handleResult(CommandBase commandBase) {
        // Every command is reported as handled, regardless of its content.
        return true;
    }

}
