/*
 * Forwards callbacks from many unrelated interfaces through one class. Each instance holds one
 * captured object and an integer selector. Every interface method casts the captured object to the
 * type it expects, then forwards to it or works on it directly. Methods that serve several call
 * sites switch on the selector, so the selector given to the constructor must agree with both the
 * interface that will be called and the captured object's type. Methods without a switch ignore
 * the selector. Instances share no state, apart from the static image maps used by the media scan.
 */
package com.transsion.athena.hatnea;

import app.auth.result.LogHelper;

import app.support.ValueHelpers;

import ElraLio.ColorEvaluator;

import account.network.MutableStateFactory;

import BrideVik.MultiTypeDelegate;

import handler.a$$ExternalSyntheticLambda2;

import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar$OnMenuItemClickListener;
import androidx.arch.core.util.Function;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.internal.Camera2CapturePipeline;
import androidx.camera.camera2.internal.Camera2CapturePipeline$Pipeline;
import androidx.camera.camera2.internal.Camera2CapturePipeline$ResultListener;
import androidx.camera.camera2.internal.Camera2CapturePipeline$TorchTask;
import androidx.camera.camera2.internal.ProcessingCaptureSession;
import androidx.camera.camera2.internal.ZslControlImpl;
import androidx.camera.core.AutoValue_SurfaceRequest_TransformationInfo;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Logger;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.SurfaceRequest$TransformationInfo;
import androidx.camera.core.SurfaceRequest$TransformationInfoListener;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy$OnImageAvailableListener;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.AutoValue_SurfaceProcessorNode_OutConfig;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceEdge$SettableSurface;
import androidx.camera.core.processing.SurfaceOutputImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter$Resolver;
import androidx.core.os.CancellationSignal$OnCancelListener;
import androidx.core.view.ContentInfoCompat$BuilderCompat;
import androidx.core.view.ContentInfoCompat$BuilderCompat31Impl;
import androidx.core.view.ContentInfoCompat$CompatImpl;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat$InputContentInfoCompatImpl;
import androidx.fragment.app.SpecialEffectsController$Operation;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.zzw;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$FetchResponse;
import com.google.protobuf.StructuralMessageInfo$Builder;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.jieli.jl_bt_ota.interfaces.IBluetoothCallback;
import com.jieli.jl_bt_ota.tool.ICallbackHandler;
import com.jieli.ota.wrapper.bt.spp.model.SppDevice;
import com.jieli.ota.wrapper.bt.spp.tool.SendSppDataThread$ISppOp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceToSettingFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment;
import com.syretro.nebula.devices.moduletv.presenter.ImageFolderListPresenter;
import com.syretro.nebula.devices.moduletv.scan.LeLinkHelper;
import com.syretro.nebula.devices.moduletv.ui.PictureCastFragment;
import com.syretro.nebula.devices.moduletv.utils.ImageMap;
import com.syretro.nebula.devices.modulewatch.model.GlobalBean;
import com.syretro.nebula.devices.modulewatch.model.OnShareClickListener;
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity;
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepActivity;
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepShareActivity;
import com.syretro.nebula.devices.modulewatch.view.fragment.StepDayFragment;
import com.syretro.nebula.devices.modulewatch.viewmodel.StepShareViewModel;
import com.syretro.nebula.librarybase.utils.ToastUtil;
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil;
import com.syretro.nebula.librarybase.utils.permission.GpsPermissionHelper;
import com.transsion.ga.AthenaAnalytics$$ExternalSyntheticLambda1;
import com.transsion.hubsdk.aosp.dream.TranAospDreamServiceWrapperExt;
import com.transsion.hubsdk.api.service.dream.TranDreamService;
import com.transsion.hubsdk.common.bp.TranTimeOutOrExceptionExecute;
import com.transsion.hubsdk.core.accessibilityservice.TranThubAccessibilityServiceInfoManager;
import com.transsion.hubsdk.core.app.TranThubActivityOptions;
import com.transsion.hubsdk.core.pq.TranThubPictureQuality;
import com.transsion.hubsdk.core.view.TranThubBrightnessInfoService;
import com.transsion.iotcardsdk.DeviceProviderService;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;

import router.PortraitHelper;

import rx.functions.Action1;

/**
 * Each method casts the captured object without checking it, so an instance only works for the
 * interfaces whose casts fit that object; a mismatched pairing shows up as a ClassCastException
 * when the callback fires.
 */
public final class athena$$ExternalSyntheticLambda0
        implements ImageReaderProxy$OnImageAvailableListener, AsyncFunction,
        ActivityResultCallback, CallbackToFutureAdapter$Resolver,
        Function, SurfaceRequest$TransformationInfoListener,
        CancellationSignal$OnCancelListener, SuccessContinuation,
        ICallbackHandler, SendSppDataThread$ISppOp, IBrowseListener,
        Toolbar$OnMenuItemClickListener, OnRefreshListener, TranDreamService.ITranRemoteCallback,
        TranTimeOutOrExceptionExecute.TimeOutAndExceptionRunnable, Action1 {

    /**
     * Target of every callback; its runtime type is set by whoever builds the instance and must
     * match the cast in whichever method is invoked.
     */
    public final Object captured;
    /**
     * Read only by onActivityResult, onImageAvailable, run, apply, attachCompleter and
     * onMenuItemClick; a value not listed in a method's cases falls to that method's default
     * branch, so onActivityResult with 7 behaves exactly like 5.
     */
    public final int classId;

    /**
     * Arguments come object first, selector second, which is the reverse of the order used by
     * athena's three-argument constructor in the same package.
     */
    public athena$$ExternalSyntheticLambda0(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final void onCancel() {
        // Cancelling the signal is passed on as a cancel of the captured fragment special-effects
        // operation.
        SpecialEffectsController$Operation operation = (SpecialEffectsController$Operation) this.captured;
        Intrinsics.checkNotNullParameter(operation, "this$0");
        operation.cancel();
    }

    /**
     * Turns content committed by an input method into a receive-content request on the captured
     * view, so the view's normal content handling decides whether to accept it.
     */
    public final boolean onCommitContent(MultiTypeDelegate info, int flags, Bundle opts) {

        View view = (View) this.captured;
        // Flag bit 1 asks for read permission on the content URI; the grant is requested only on
        // API 25 and above, and if it fails the commit is refused instead of being passed on
        // without access.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoCompat$InputContentInfoCompatImpl) info.target).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((InputContentInfoCompat$InputContentInfoCompatImpl) info.target)
                    .getInputContentInfo();
            // The caller's bundle is copied rather than changed before the extra is added; a null
            // bundle becomes a new empty one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            // Stored under this key so a receiver can find the original input-content object among
            // the extras.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipDescription description = ((InputContentInfoCompat$InputContentInfoCompatImpl)
                info.target).getDescription();
        Uri uri =
                ((InputContentInfoCompat$InputContentInfoCompatImpl)
                        info.target).getContentUri();
        ClipData clip = new ClipData(description, new ClipData.Item(uri));
        ContentInfoCompat$BuilderCompat builderCompat;
        // Source value 2 marks the content as coming from an input method; API 31 and above use
        // the platform-backed builder, older releases the compat implementation.
        if (Build.VERSION.SDK_INT >= 31) {
            builderCompat = new ContentInfoCompat$BuilderCompat31Impl(clip, 2);
        } else {
            builderCompat = new ContentInfoCompat$CompatImpl(clip, 2);
        }
        builderCompat.setLinkUri(
                ((InputContentInfoCompat$InputContentInfoCompatImpl) info.target)
                        .getLinkUri());
        builderCompat.setExtras(opts);
        // performReceiveContent returns whatever the view did not consume, so true means the view
        // accepted all of it and any leftover content reports failure.
        return ViewCompat.performReceiveContent(view, builderCompat.build()) == null;
    }

    @Override
    public final void onBrowse(int errorCode, List list) {
        // The discovery error code and device list go unchanged to the captured helper's handler.
        LeLinkHelper.lambdaBody((LeLinkHelper) this.captured, errorCode, list);
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Selectors 0 and 3 expect the map from a multiple-permission request; 1, 2, 4 and the
        // default expect an ActivityResult, so the selector must match the launcher this callback
        // was registered with.
        switch (this.classId) {
            case 0:
                PictureCastFragment pictureCastFragment = (PictureCastFragment) this.captured;
                Map<String, Boolean> map = (Map) obj;
                int i = PictureCastFragment.initFlag;
                Intrinsics.checkNotNullParameter(pictureCastFragment, "this$0");
                // Case 0 goes on with the image-item click handling whatever the permission map
                // contains.
                pictureCastFragment.imageRecyclerItemClick();
                return;
            case 1:
                WifiDeviceToSettingFragment wifiDeviceToSettingFragment = (WifiDeviceToSettingFragment) this.captured;
                ActivityResult activityResult = (ActivityResult) obj;
                WifiDeviceToSettingFragment.lambdaBody(wifiDeviceToSettingFragment);
                return;
            case 2:
                BaseSeachFragment baseSeachFragment = (BaseSeachFragment) this.captured;
                ActivityResult activityResult2 = (ActivityResult) obj;
                BaseSeachFragment.lambdaBody(baseSeachFragment);
                return;
            case 3:
                WatchControlActivity.lambdaBody((WatchControlActivity) this.captured, (Map) obj);
                return;
            case 4:
                StepDayFragment.lambdaBody((StepDayFragment) this.captured, (ActivityResult) obj);
                return;
            default:
                GpsPermissionHelper.lambdaBody(
                        (GpsPermissionHelper) this.captured, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public final void onHandle(Object obj) {
        ((IBluetoothCallback) obj).onMandatoryUpgrade((BluetoothDevice) this.captured);
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        switch (this.classId) {
            case 0:
                MetadataImageReader metadataImageReader = (MetadataImageReader) this.captured;
                // The count of not-yet-acquired images is raised under the reader's lock before
                // imageIncoming runs, so when the reader handles the new image the count already
                // includes it.
                synchronized (metadataImageReader.mLock) {
                    metadataImageReader.mUnAcquiredAvailableImageCount++;
                }
                metadataImageReader.imageIncoming(imageReaderProxy);
                return;
            case 1:
                ZslControlImpl zslControlImpl = (ZslControlImpl) this.captured;
                zslControlImpl.getClass();
                try {
                    // acquireLatestImage drops older queued images and may return null when
                    // nothing is queued; only a non-null image is put into the ring buffer.
                    ImageProxy acquireLatestImage = imageReaderProxy.acquireLatestImage();
                    if (acquireLatestImage != null) {
                        zslControlImpl.mImageRingBuffer.enqueue(acquireLatestImage);
                    }
                } catch (IllegalStateException ex) {
                    // Acquiring throws IllegalStateException, for example when the reader already
                    // has its maximum number of images out; the frame is logged and skipped so the
                    // callback does not crash.
                    Logger.e("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + ex.getMessage());
                }
                return;
            default:
                // Any image arriving on this path is not wanted: it is logged and closed at once
                // so it does not keep a reader slot.
                PortraitHelper portraitHelper = (PortraitHelper) this.captured;
                portraitHelper.getClass();
                try {
                    ImageProxy acquireLatestImage2 = imageReaderProxy.acquireLatestImage();
                    if (acquireLatestImage2 != null) {
                        LogHelper.checkMainThread();
                        ValueHelpers.checkValue(portraitHelper.builder);
                        Logger.d("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + acquireLatestImage2);
                        acquireLatestImage2.close();
                        return;
                    }
                    new ImageCaptureException(2, "Failed to acquire latest image", null);
                    LogHelper.checkMainThread();
                    ValueHelpers.checkValue(portraitHelper.builder);
                    return;
                } catch (IllegalStateException ex2) {
                    new ImageCaptureException(2, "Failed to acquire latest image", ex2);
                    LogHelper.checkMainThread();
                    ValueHelpers.checkValue(portraitHelper.builder);
                    return;
                }
        }
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public final Object run() {
        // Selectors 25, 26 and 27 each run one deferred query on the captured service wrapper and
        // return its value; every other selector takes the brightness-info path.
        switch (this.classId) {
            case 25:
                return TranThubAccessibilityServiceInfoManager.$r8$lambda$FBl20QKxtYtNT9qkdT2olfYCBoA((TranThubAccessibilityServiceInfoManager) this.captured);
            case 26:
                return TranThubActivityOptions.$r8$lambda$gfUSC3xKDXN_DzrcSBQvnWXqX34((TranThubActivityOptions) this.captured);
            case 27:
                return TranThubPictureQuality.$r8$lambda$VgFE3J7ChyriIRq7hjNVZL5uHaQ((TranThubPictureQuality) this.captured);
            default:
                return TranThubBrightnessInfoService.$r8$lambda$dpGT__DKUry2_DU8lioimSW2P48((TranThubBrightnessInfoService) this.captured);
        }
    }

    @Override
    public final void sendResult(Bundle bundle) {
        ((TranAospDreamServiceWrapperExt.ITranRemoteCallback) this.captured).sendResult(bundle);
    }

    /**
     * Performs the media scan for the picture list. It rebuilds the shared folder-to-paths map
     * from MediaStore, then emits the folder names to the emitter as one list.
     */
    public final void subscribe(ObservableEmitter emitter) {
        PictureCastFragment pictureCastFragment = (PictureCastFragment) this.captured;
        int i = PictureCastFragment.initFlag;
        Intrinsics.checkNotNullParameter(pictureCastFragment, "this$0");
        ImageFolderListPresenter presenter = pictureCastFragment.mPresenter;
        Intrinsics.checkNotNull(presenter);
        // IMAGE_TREE is a static map shared by every scan; it is cleared first so paths from an
        // earlier run do not pile up.
        HashMap imageTree = ImageFolderListPresenter.IMAGE_TREE;
        imageTree.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Rows come sorted by date_modified, so each folder's path list keeps that order; if the
        // query returns null, the loop and the publish to IMAGE_MAP are both skipped.
        Cursor cursor = presenter.mContext.getContentResolver().query(uri, null, null, null, "date_modified");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                if (mimeType == null) {
                    continue;
                }
                // File.getName() keeps the text after the last '/', so the MIME type 'image/jpeg'
                // yields 'jpeg'; only subtypes found in the white list are kept.
                String subtype = new File(mimeType).getName();
                if (!((ArrayList) ImageFolderListPresenter.IMAGE_WHITE_LIST).contains(subtype)) {
                    continue;
                }
                // A row with no _data path, or whose path has no parent directory, is dropped.
                File parentFile = path == null ? null : new File(path).getParentFile();
                if (parentFile == null) {
                    continue;
                }
                String folderName = parentFile.getName();
                // A file directly under '/' has a parent whose name is empty, so it is filed under
                // 'Others'.
                if (folderName == null || folderName.isEmpty()) {
                    folderName = "Others";
                }
                // Folders are keyed only by their last name, so /a/Camera and /b/Camera share one
                // entry; the first path creates the list and later paths are appended to it.
                if (!imageTree.containsKey(folderName)) {
                    ArrayList paths = new ArrayList();
                    paths.add(path);
                    imageTree.put(folderName, paths);
                    continue;
                }
                ((List) imageTree.get(folderName)).add(path);
            }
            // Publishes the rebuilt tree; the folder list below is read from ImageMap.IMAGE_MAP.
            ImageFolderListPresenter.IMAGE_MAP.mImageTree = imageTree;
            cursor.close();
        }
        Intrinsics.checkNotNull(pictureCastFragment.mPresenter);
        ImageMap imageMap = ImageMap.IMAGE_MAP;
        imageMap.getClass();
        ArrayList folders = new ArrayList();
        folders.addAll(imageMap.mImageTree.keySet());
        // Put the camera folder first.
        if (folders.contains("Camera") && folders.size() > 1) {
            // The swap moves the previous first entry into Camera's old slot, and the other keys
            // keep the HashMap's unspecified order: for example, [A, B, Camera] becomes [Camera,
            // B, A].
            Collections.swap(folders, folders.indexOf("Camera"), 0);
        }
        pictureCastFragment.getClass();
        // The whole folder list is emitted as a single item.
        emitter.onNext(folders);
    }

    @Override
    public final zzw then(Object obj) {
        ConfigFetchHandler$FetchResponse response = (ConfigFetchHandler$FetchResponse) this.captured;
        ConfigContainer container = (ConfigContainer) obj;
        int[] backoffDurations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        return e.forResult(response);
    }

    @Override
    public final boolean writeDataToSppDevice(BluetoothDevice bluetoothDevice, UUID uuid, byte[] bArr) {
        // Only the byte array is used: it is written through the captured device wrapper, and that
        // call's success flag is returned.
        return ((SppDevice) this.captured).writeData(bArr);
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        // The selector chooses which step of an asynchronous chain this function stands for.
        switch (this.classId) {
            case 0:
                CameraX cameraX = (CameraX) this.captured;
                Void voidR = (Void) obj;
                // Once the earlier Void step has finished, the chain continues with CameraX's
                // internal initialisation future.
                return cameraX.mInitInternalFuture;
            case 1:
                Camera2CapturePipeline$Pipeline pipeline = (Camera2CapturePipeline$Pipeline) this.captured;
                Boolean bool = (Boolean) obj;
                int i = Camera2CapturePipeline$Pipeline.$r8$clinit;
                pipeline.getClass();
                // Any value other than Boolean.TRUE, null included, ends this step at once with an
                // already-completed null future.
                if (!Boolean.TRUE.equals(bool)) {
                    return Futures.immediateFuture(null);
                }
                pipeline.getClass();
                AthenaAnalytics$$ExternalSyntheticLambda1 resultCheck = new AthenaAnalytics$$ExternalSyntheticLambda1(2);
                Set convergedStates = Camera2CapturePipeline.AF_CONVERGED_STATE_SET;
                new Camera2CapturePipeline$ResultListener(0L, resultCheck);
                pipeline.getClass();
                throw null;
            default:
                Camera2CapturePipeline$TorchTask torchTask = (Camera2CapturePipeline$TorchTask) this.captured;
                Void voidR2 = (Void) obj;
                int i3 = Camera2CapturePipeline$TorchTask.$r8$clinit;
                torchTask.getClass();
                AthenaAnalytics$$ExternalSyntheticLambda1 torchCheck = new AthenaAnalytics$$ExternalSyntheticLambda1(5);
                long j = Camera2CapturePipeline$TorchTask.CHECK_3A_WITH_TORCH_TIMEOUT_IN_NS;
                Set convergedStates2 = Camera2CapturePipeline.AF_CONVERGED_STATE_SET;
                new Camera2CapturePipeline$ResultListener(j, torchCheck);
                torchTask.getClass();
                throw null;
        }
    }

    public final Object applyFunction(Object obj) {
        ValueHelpers.checkValue(this.captured);
        Void voidR = (Void) obj;
        int i = ProcessingCaptureSession.$r8$clinit;
        throw null;
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter$Completer completer) {
        // The future adapter calls this once to hand over the completer; each case stores it in,
        // or wires it to, the captured object and returns a string that serves as the future's
        // debug tag.
        switch (this.classId) {
            case 1:
                Camera2CameraControlImpl camera2CameraControlImpl = (Camera2CameraControlImpl) this.captured;
                camera2CameraControlImpl.getClass();
                // The completer and the control object are handed to a task queued on the
                // control's own executor; nothing is completed on the calling thread here.
                camera2CameraControlImpl.mExecutor.execute(new a$$ExternalSyntheticLambda2(4, camera2CameraControlImpl, completer));
                return "updateSessionConfigAsync";
            case 2:
                ((MutableStateFactory) this.captured).getClass();
                throw null;
            // The result listener keeps the completer for later; it is not completed in this
            // method.
            case 3:
                ((Camera2CapturePipeline$ResultListener) this.captured).mCompleter = completer;
                return "waitFor3AResult";
            case 4:
                ((Camera2CapturePipeline$TorchTask) this.captured).getClass();
                throw null;
            case 6:
                StructuralMessageInfo$Builder builder = (StructuralMessageInfo$Builder) this.captured;
                builder.syntax = completer;
                return "WaitForRepeatingRequestStart[" + builder + "]";
            case 7:
                DeferrableSurface deferrableSurface = (DeferrableSurface) this.captured;
                // The termination completer is assigned while holding the surface's mLock.
                synchronized (deferrableSurface.mLock) {
                    deferrableSurface.mTerminationCompleter = completer;
                }
                return "DeferrableSurface-termination(" + deferrableSurface + ")";
            case 8:
                ListenableFuture listenableFuture = (ListenableFuture) this.captured;
                // Passing false means cancelling the adapter's future is not passed back to the
                // wrapped future, while that future's outcome is copied into the completer on a
                // direct executor.
                Futures.propagateTransform(false, listenableFuture, completer, ColorEvaluator.directExecutor());
                return "nonCancellationPropagating[" + listenableFuture + "]";
            case 9:
                SurfaceEdge$SettableSurface settableSurface = (SurfaceEdge$SettableSurface) this.captured;
                settableSurface.mCompleter = completer;
                return "SettableFuture hashCode: " + settableSurface.hashCode();
            // Selectors 0, 5 and every value from 10 up reach this branch, which stores the
            // completer as the output's close-future completer.
            default:
                ((SurfaceOutputImpl) this.captured).mCloseFutureCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    @Override
    public final void call(Object obj) {
        // Each emitted item is passed to the captured function, and whatever the function returns
        // is discarded.
        Function1 function1 = (Function1) this.captured;
        int i = DeviceProviderService.$r8$clinit;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest$TransformationInfo info) {
        // Each output config in the captured map has its own surface edge, and each edge gets a
        // rotation relative to that config.
        Iterator it = ((Map) this.captured).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The edge's rotation is the camera's rotation minus the config's own rotation, and it
            // is negated when that output is mirrored.
            int rotationDegrees = ((AutoValue_SurfaceRequest_TransformationInfo) info).getRotationDegrees - ((AutoValue_SurfaceProcessorNode_OutConfig) entry.getKey()).rotationDegrees;
            if (((AutoValue_SurfaceProcessorNode_OutConfig) entry.getKey()).mirroring) {
                rotationDegrees = -rotationDegrees;
            }
            // The rotation passed below is normalised to 0..359 with ((r % 360) + 360) % 360: 30 -
            // 90 = -60 gives 300, and 90 - 270 = -180 gives 180.
            RectF rectF = TransformUtils.NORMALIZED_RECT;
            ((SurfaceEdge) entry.getValue()).updateTransformation((((rotationDegrees % 360) + 360) % 360), -1);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Both branches return true for every item, whether or not it matched an action, so the
        // click is always reported as handled.
        switch (this.classId) {
            case 21:
                WatchStepActivity watchStepActivity = (WatchStepActivity) this.captured;
                int i = WatchStepActivity.initFlag;
                Intrinsics.checkNotNullParameter(watchStepActivity, "this$0");
                // The share action goes to the fragment at the last selected position, which must
                // implement OnShareClickListener or the cast fails.
                if (item.getItemId() == R.id.action_share) {
                    ((OnShareClickListener) watchStepActivity.getFragment$1(watchStepActivity.mLastPosition)).onShareClick();
                    return true;
                }
                return true;
            default:
                WatchStepShareActivity watchStepShareActivity = (WatchStepShareActivity) this.captured;
                int i2 = WatchStepShareActivity.initFlag;
                Intrinsics.checkNotNullParameter(watchStepShareActivity, "this$0");
                // A download renders the share content view to a bitmap, saves it to the media
                // store under 'share_' plus a formatted timestamp, and shows a toast; the event
                // below is sent even when the content view is null.
                if (item.getItemId() == R.id.action_download) {
                    FrameLayout frameLayout = watchStepShareActivity.fl_share_content;
                    if (frameLayout != null) {
                        StepShareViewModel stepShareViewModel = watchStepShareActivity.mStepShareViewModel;
                        // An uninitialised view model throws here, before any bitmap is created.
                        if (stepShareViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mStepShareViewModel");
                            throw null;
                        }
                        Bitmap viewToBitmap = StepShareViewModel.viewToBitmap(frameLayout);
                        MediaStore.Images.Media.insertImage(frameLayout.getContext().getContentResolver(), viewToBitmap, "share_" + stepShareViewModel.mFormat.format(new Date()), null);
                        // insertImage has already written the image, so the bitmap's memory can be
                        // freed at once.
                        viewToBitmap.recycle();
                        ToastUtil toastUtil = ToastUtil.INSTANCE;
                        Context context = frameLayout.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        toastUtil.showForce(context, R.string.module_devices_watch_picture_save);
                    }
                    // The event 'wl_share_pre_dl_cl' carries the current module id and is sent
                    // through AthenaUtil.
                    Bundle bundle = new Bundle();
                    bundle.putString("mod_id", GlobalBean.modId);
                    AthenaUtil athenaUtil = AthenaUtil.INSTANCE;
                    athenaUtil.sendAthenaData(bundle, "wl_share_pre_dl_cl");
                    return true;
                }
                return true;
        }
    }
}
