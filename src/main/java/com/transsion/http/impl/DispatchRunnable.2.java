package com.transsion.http.impl;

import app.support.TypedDispatcher;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.view.View;

import androidx.activity.ComponentActivity$2;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistry$CallbackAndContract;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.impl.utils.futures.ListFuture;
import androidx.core.app.ActivityCompat$OnRequestPermissionsResultCallback;
import androidx.core.content.res.ResourcesCompat$FontCallback;
import androidx.core.graphics.TypefaceCompat$ResourcesCallbackAdapter;
import androidx.core.provider.FontsContractCompat$FontRequestCallback;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat$InitCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper$3;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView$ItemAnimator;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.syretro.nebula.family.ui.fragment.RoomManagerFragment$mItemTouchHelper$1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import mifi.request.CallbackTask;

import oneid.Intrinsics;

/**
 * The cases R8 merged into DispatchRunnable from library internals (the support ResultReceiver's
 * protected callback, ComponentActivity's result registry, camera's ListFuture, TypefaceCompat's
 * font callback adapter, ItemTouchHelper's recover animation, WorkManager's alarm dispatcher and
 * foreground service, BottomSheetBehavior's settling): they read members those libraries keep
 * private or package-private, and no code of the app posts them. DispatchRunnable keeps the rest.
 */
public final class DispatchRunnable implements Runnable {
    public final int classId;
    public final int code;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        int i = this.classId;
        int code = this.code;
        Object target = this.target;
        Object payload = this.payload;
        switch (i) {
            case 1:
                ((ResultReceiver) target).onReceiveResult(code, (Bundle) payload);
                return;
            case 2: {
                ActivityResultRegistry registry = (ComponentActivity$2) target;
                Object result = ((TypedDispatcher) payload).target;
                ActivityResultRegistry$CallbackAndContract callbackAndContract;
                ActivityResultCallback activityResultCallback;
                // Results whose request code has no registered key are dropped.
                String key = (String) registry.mRcToKey.get(code);
                if (key != null) {
                    callbackAndContract = (ActivityResultRegistry$CallbackAndContract) registry.mKeyToCallback.get(key);
                    if (callbackAndContract != null) {
                        activityResultCallback = callbackAndContract.mCallback;
                        if (activityResultCallback != null) {
                            // With a callback present, the result is delivered only if the key was
                            // still marked launched; otherwise it is dropped.
                            if (registry.mLaunchedKeys.remove(key)) {
                                activityResultCallback.onActivityResult(result);
                                return;
                            }
                            return;
                        }
                    }
                    // With no callback yet, the raw pending entry is replaced by the parsed result
                    // so it can be handed over when a callback registers.
                    registry.mPendingResults.remove(key);
                    registry.mParsedPendingResults.put(key, result);
                    return;
                }
                return;
            }
            // Code 0 is the cancelled result code; the Intent carries the send failure back to
            // whoever launched the request.
            case 3:
                ((ComponentActivity$2) target).dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
            case 4: {
                ListFuture listFuture = (ListFuture) target;
                ListenableFuture listenableFuture = (ListenableFuture) payload;
                AtomicInteger mRemaining = listFuture.mRemaining;
                ArrayList mValues = listFuture.mValues;
                Future mResult = listFuture.mResult;
                boolean done = mResult.isDone();
                boolean mAllMustSucceed = listFuture.mAllMustSucceed;
                // A value is recorded at index code only while the combined result is still open
                // and the value list still exists.
                if (!done && mValues != null) {
                    try {
                        Preconditions.checkState(listenableFuture.isDone(), "Tried to set value from future which is not done");
                        mValues.set(code, Futures.getUninterruptibly(listenableFuture));
                    } catch (CancellationException e) {
                        if (mAllMustSucceed) {
                            listFuture.cancel(false);
                        }
                    } catch (ExecutionException e) {
                        if (mAllMustSucceed) {
                            listFuture.mResultNotifier.setException(e.getCause());
                        }
                    } catch (RuntimeException e) {
                        if (mAllMustSucceed) {
                            listFuture.mResultNotifier.setException(e);
                        }
                    } catch (Error e) {
                        listFuture.mResultNotifier.setException(e);
                    } finally {
                        // Each finished input decrements the counter exactly once, whatever
                        // happened above. For example, with 3 inputs the list is published when
                        // the third one finishes.
                        int decrementAndGet = mRemaining.decrementAndGet();
                        Preconditions.checkState(decrementAndGet >= 0, "Less than 0 remaining futures");
                        if (decrementAndGet == 0) {
                            ArrayList currentValues = listFuture.mValues;
                            if (currentValues != null) {
                                // A copy is published so later writes to mValues cannot change the
                                // delivered list.
                                listFuture.mResultNotifier.set(new ArrayList<>(currentValues));
                            } else {
                                Preconditions.checkState(mResult.isDone());
                            }
                        }
                    }
                    return;
                }
                // Arriving after the result is done is only allowed when one failure already ended
                // the whole list.
                Preconditions.checkState(mAllMustSucceed, "Future was done before all dependencies completed");
                return;
            }
            case 6: {
                TypefaceCompat$ResourcesCallbackAdapter resourcesCallbackAdapter = (TypefaceCompat$ResourcesCallbackAdapter) ((FontsContractCompat$FontRequestCallback) payload);
                ResourcesCompat$FontCallback fontCallback = resourcesCallbackAdapter.mFontCallback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrievalFailed(code);
                }
                return;
            }
            case 8: {
                ItemTouchHelper itemTouchHelper = (ItemTouchHelper) target;
                RecyclerView recyclerView = itemTouchHelper.mRecyclerView;
                // A detached view, an overridden animation, or a holder no longer in the adapter
                // (position -1) ends the retry without reposting.
                if (recyclerView != null && recyclerView.mIsAttached) {
                    ItemTouchHelper$3 recoverAnimation = (ItemTouchHelper$3) payload;
                    if (!recoverAnimation.mOverridden) {
                        RecyclerView$ViewHolder viewHolder = recoverAnimation.mViewHolder;
                        if (viewHolder.getAbsoluteAdapterPosition() != -1) {
                            RecyclerView$ItemAnimator itemAnimator = itemTouchHelper.mRecyclerView.getItemAnimator();
                            if (itemAnimator == null || !itemAnimator.isRunning()) {
                                ArrayList recoverAnimations = itemTouchHelper.mRecoverAnimations;
                                int size = recoverAnimations.size();
                                int index = 0;
                                // Any recover animation that has not ended stops the scan and
                                // falls through to the repost below.
                                while (true) {
                                    if (index >= size) {
                                        // no pending recover animation is left
                                        ((RoomManagerFragment$mItemTouchHelper$1) itemTouchHelper.mCallback).getClass();
                                        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                                        return;
                                    }
                                    if (!((ItemTouchHelper$3) recoverAnimations.get(index)).mEnded) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // try again once the running animations are done
                            itemTouchHelper.mRecyclerView.post(this);
                        }
                    }
                }
                return;
            }
            // Target is the Intent and code is passed as its start id.
            case 9:
                ((SystemAlarmDispatcher) payload).add(code, (Intent) target);
                return;
            // Code is the notification id, so a later notify with the same code replaces this
            // notification.
            case 10:
                ((SystemForegroundService) target).mNotificationManager.notify(code, (Notification) payload);
                return;
            // Payload is the sheet view and code is the state to settle to.
            default:
                ((BottomSheetBehavior) target).settleToState((View) payload, code);
                return;
        }
    }

    /**
     * The Intent is stored as target and the dispatcher as payload, matching the casts in case 9.
     */
    public DispatchRunnable(Object payload, Intent target, int code) {
        this.classId = 9;
        this.payload = payload;
        this.target = target;
        this.code = code;
    }
}
