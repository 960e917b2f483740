package mifi.request;

import androidx.camera.core.CameraX$$ExternalSyntheticLambda1;
import androidx.camera.view.PreviewView$1$$ExternalSyntheticLambda0;
import com.google.android.gms.tasks.zzd;
import com.google.android.gms.tasks.zzw;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import io.grpc.okhttp.AsyncSink;
import io.grpc.okhttp.OkHttpClientTransport;
import no.nordicsemi.android.dfu.internal.scanner.BootloaderScannerLollipop;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.concurrent.ScheduledExecutorService;
import java.util.Date;
import oneid.TaskHelpers;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import com.transsion.ga.AidlServiceConnection;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.server.yc_sdk.Agent;
import com.yc.server.yc_sdk.common.Constants;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import binding.ServiceBinder;
import com.yc.server.yc_sdk.common.NetworkUitlity;
import org.jsoup.parser.ParseError;
import scan.ScanHelper;
import obrevo.GattReader;
import mifi.logging.AppLog;
import ElraLio.MultiStore;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.palmsdk.PalmID;
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager;
import com.realsil.sdk.dfu.j.b_2;
import com.realsil.sdk.dfu.q.f;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.transsion.athena.config.data.model.AthenaConfig;
import com.transsion.athena.data.TrackData;
import com.transsion.athena.location.LocationCollector;
import com.transsion.athena.utils.AthenaUtils;
import com.transsion.besotaaar.bes.bessdk.service.BesOtaService;
import com.transsion.besotaaar.bes.bessdk.service.base.BesBaseService;
import com.transsion.ga.AthenaState;

/*
 * Piece of DispatchRunnable2 (the rest is in DispatchRunnable2.java). Not compiled: the ids R8
 * merged in from library runnables — Firebase Remote Config's realtime connection (its internal
 * package, gms tasks zzw/zzd, CameraX synthetic lambdas), gRPC's context timeout and OkHttp
 * AsyncSink/transport (package-private), the Nordic DFU bootloader scanner (package-private), the
 * Realtek DFU SDK's obfuscated internals (5-9), the Athena SDK's internals (10, 11, 14, 15) and the
 * BES OTA service (12, 13), the Athena SDK's service unbinding (3) and the UTE watch SDK's GATT
 * read and online-config fetch (23, 24).
 */
public final class DispatchRunnable2
    implements Runnable
{
    public int classId;
    public final Object target;

    public final void run()
    {
        int id = classId;
        Object targetObj = target;
        switch (id)
        {
            case 2:
            {
                ConfigRealtimeHttpClient client = (ConfigRealtimeHttpClient)targetObj;
                if (client.canMakeHttpStreamConnection())
                {
                    ConfigMetadataClient.BackoffMetadata realtimeBackoffMetadata = client.metadataClient.getRealtimeBackoffMetadata();
                    long currentTimeMillis = System.currentTimeMillis();
                    // While the backoff window is still open, no connection is opened, and a retry
                    // is set for when it ends.
                    if (new Date(currentTimeMillis).before(realtimeBackoffMetadata.backoffEndTime))
                    {
                        client.retryHttpConnectionWhenBackoffEnds();
                    } else
                    {
                        FirebaseInstallations firebaseInstallations = (FirebaseInstallations)client.firebaseInstallations;
                        zzw token = firebaseInstallations.getToken();
                        zzw installationId = firebaseInstallations.getId();
                        // The connection is only opened after both the installation token and the
                        // id tasks have completed.
                        zzw credentialsReady = TaskHelpers.whenAllComplete(token, installationId);
                        PreviewView$1$$ExternalSyntheticLambda0 openConnection = new PreviewView$1$$ExternalSyntheticLambda0(client, 5, token, installationId);
                        // Opening the connection and handling its result both run on the client's
                        // scheduled executor.
                        ScheduledExecutorService scheduledExecutorService = client.scheduledExecutorService;
                        zzw connectionTask = credentialsReady.continueWithTask(scheduledExecutorService, openConnection);
                        zzw connectionDone = TaskHelpers.whenAllComplete(connectionTask);
                        CameraX$$ExternalSyntheticLambda1 handleConnection = new CameraX$$ExternalSyntheticLambda1(10, client, connectionTask);
                        zzw result = new zzw();
                        connectionDone.zzb.zza(new zzd(scheduledExecutorService, handleConnection, result, 0));
                        connectionDone.zzi();
                    }
                }
                return;
            }

            case 3:
            {
                AidlServiceConnection connection = (AidlServiceConnection)targetObj;
                // run every queued task before unbinding
                while (((List)((ServiceBinder)connection.binder).pendingTasks).size() > 0)
                {
                    Runnable runnable = (Runnable)((List)((ServiceBinder)connection.binder).pendingTasks).get(0);
                    runnable.run();
                    ((List)((ServiceBinder)connection.binder).pendingTasks).remove(runnable);
                }
                ServiceBinder binder = (ServiceBinder)connection.binder;
                // The service reference is cleared before unbinding, so code running after this
                // does not reach the old binding.
                binder.service = null;
                ((Context)binder.context).unbindService((ServiceConnection)binder.connection);
                return;
            }

            case 23:
            {
                BluetoothGatt bluetoothGatt = BluetoothLeService.mBluetoothGatt;
                // A read is attempted only when a GATT connection exists and it offers this
                // service.
                if (bluetoothGatt != null)
                {
                    BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("000056ff-0000-1000-8000-00805f9b34fb"));
                    if (gattService != null)
                    {
                        BluetoothLeService bleService = (BluetoothLeService)((GattReader)targetObj).service;
                        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString("000034f1-0000-1000-8000-00805f9b34fb"));
                        bleService.readCharacteristic(characteristic);
                    }
                }
                return;
            }

            case 24:
            {
                Context context = (Context)targetObj;
                String appi = Agent.appkey;
                // The app key is refreshed before the request body is built, so the post always
                // carries the current key.
                Agent.appkey = AppLog.getAppKey(context);
                JSONObject jsonobject = new JSONObject();
                try
                {
                    jsonobject.put("appkey", Agent.appkey);
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
                String post = jsonobject.toString();
                // The settings file name includes the package name, so each app keeps its own
                // copy. Mode 0 is private.
                SharedPreferences.Editor editor = context.getSharedPreferences("agent_online_setting_" + context.getPackageName(), 0).edit();
                if (AppLog.isNetworkAvailable(context))
                {
                    // A pos of 200 counts as success, and errorMsg then holds the response body
                    // parsed below.
                    ParseError dataobj = NetworkUitlity.post(Constants.preUrl + "/api/client/getOnlineConfiguration", post);
                    try
                    {
                        AppLog.printLog("Agent.updateOnlineConfigs->message=" + dataobj.errorMsg);
                        if (dataobj.pos == 200) {
                            JSONObject configJson = new JSONObject(dataobj.errorMsg);
                            AppLog.printLog("Agent.updateOnlineConfigs->uploadJSON=" + configJson.toString());
                            // Every key in the response is stored as a string, whatever the key.
                            Iterator<String> iterator = configJson.keys();
                            while (iterator.hasNext())
                            {
                                String key = iterator.next();
                                String sValue = configJson.getString(key);
                                editor.putString(key, sValue);
                                if (key.equals("autogetlocation"))
                                {
                                    sValue.toLowerCase().equals("true");
                                }
                                if (key.equals("updateonlywifi") && !sValue.toLowerCase().equals("true"))
                                {
                                    // This key can only switch wifi-only updates off here. Any
                                    // value other than "true" clears it, and nothing in this loop
                                    // turns it back on.
                                    Agent.mUpdateOnlyWifi = false;
                                    AppLog.printLog("Agent.setUpdateOnlyWifi->mUpdateOnlyWifi value=" + Agent.mUpdateOnlyWifi);
                                }
                                if (key.equals("reportpolicy") && sValue.equals("1"))
                                {
                                    Agent.setLocalDefaultReportPolicy(context);
                                }
                                if (key.equals("sessionmillis"))
                                {
                                    Integer.parseInt(sValue);
                                    boolean flag = Constants.DebugMode;
                                }
                            }
                            // The commit happens only after the whole loop. A JSONException part
                            // way through leaves every key from this response unsaved.
                            editor.commit();
                        } else {
                            AppLog.printLog("Agent.updateOnlineConfigs->error=" + dataobj.errorMsg);
                        }
                    }
                    catch (JSONException jsonexception1)
                    {
                        jsonexception1.printStackTrace();
                    }
                } else
                {
                    AppLog.printLog("Agent.updateOnlineConfigs-> updateOnlineConfig network error");
                }
                return;
            }

            case 5:
                ((com.realsil.sdk.core.a.a_2)((ScanHelper.StopScanTask)targetObj).scanner).stopScan();
                return;

            case 6:
            {
                AppLog.d("scan delay time reached");
                RtkBluetoothManager manager = (RtkBluetoothManager)targetObj;
                BluetoothAdapter adapter = manager.f;
                // With no adapter or Bluetooth turned off there is nothing to cancel, so the task
                // only logs.
                if (adapter == null || !adapter.isEnabled())
                {
                    AppLog.w("bluetooth is not supported or disabled");
                    return;
                }
                // Discovery is cancelled only while it is running.
                if (manager.f.isDiscovering())
                {
                    if (manager.a)
                        AppLog.d("stopInquiry()");
                    manager.f.cancelDiscovery();
                }
                return;
            }

            case 7:
            {
                b_2 otaManager = (b_2)targetObj;
                if (otaManager.mConnectionState == 513)
                {
                    // If the device cannot be looked up, 10 is logged as the bond state. The value
                    // is only logged, and l() runs either way.
                    int j = 10;
                    String s = otaManager.mOtaDeviceAddress;
                    if (otaManager.w != null)
                    {
                        BluetoothDevice bluetoothdevice = otaManager.b(s);
                        if (bluetoothdevice != null)
                            j = bluetoothdevice.getBondState();
                    }
                    AppLog.d(">> mBondState: " + j);
                    ((b_2)targetObj).l();
                }
                return;
            }

            case 8:
            {
                // l() runs only while the connection state is 513; in any other state this does
                // nothing.
                f dfuConnection = (f)targetObj;
                if (dfuConnection.mConnectionState == 513)
                {
                    dfuConnection.l();
                }
                return;
            }

            case 9:
            {
                GattDfuAdapter dfuAdapter = (GattDfuAdapter)targetObj;
                // The adapter is initialized lazily here before the state is reported.
                if (dfuAdapter.h_2 == null)
                {
                    AppLog.d("dfu has not been initialized", dfuAdapter.e);
                    dfuAdapter.initialize(dfuAdapter.k);
                }
                AppLog.d("mConnectParams == null");
                dfuAdapter.notifyStateChanged(4098);
                return;
            }

            case 10:
            {
                Context context2 = AthenaAnalytics.appContext;
                MultiStore multistore = MultiStore.getInstance(context2);
                String s1 = multistore.getString2("athena_id");
                String s2 = null;
                try
                {
                    s2 = AppLog.getGaidInfo(context2).id;
                }
                catch (Exception exception)
                {
                    AthenaLog.debug("%s", exception.getMessage());
                }
                // a new id replaces the stored one; the switch is reported when the old id was set
                if (!TextUtils.isEmpty(s2) && !TextUtils.equals(s1, s2))
                {
                    multistore.putString2("athena_id", s2);
                    // Leaving this block skips only the report. The new id is still stored, and s1
                    // still takes the new value below.
                    report:
                    if (!TextUtils.isEmpty(s1))
                    {
                        try
                        {
                            if (!AthenaUtils.hasPermission(context2, "android.permission.READ_PHONE_STATE")
                                    && !AthenaUtils.hasPermission(context2, "android.permission.READ_PRIVILEGED_PHONE_STATE"))
                            {
                                break report;
                            }
                            if (AthenaAnalytics.mode != 3 && AthenaUtils.isLimited(context2))
                            {
                                break report;
                            }
                        }
                        catch (Exception e) { }
                        // Without a serial number the transfer cannot be paired, so only a discard
                        // count is tracked and the previous id is not sent.
                        if (TextUtils.isEmpty(AppLog.getSerialNumber()))
                        {
                            TrackData trackdata2 = new TrackData().add("en", "device_id_transfer", 2).add("cnt", 1, 1);
                            long l3 = 9999;
                            AthenaAnalytics.getInstance(l3).track("data_discard", trackdata2, l3);
                        } else
                        {
                            TrackData trackdata1 = new TrackData().add("pre_gaid", s1).add("sn", AppLog.getSerialNumber());
                            long l1 = 9999;
                            AthenaAnalytics.getInstance(l1).track("device_id_transfer", trackdata1, l1);
                        }
                    }
                    s1 = s2;
                }
                // The shared gaid is only overwritten with a non-empty id. An empty result leaves
                // the earlier value in place.
                if (!TextUtils.isEmpty(s1))
                {
                    AthenaUtils.gaid = s1;
                }
                if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(AppLog.getIid(0, context2)))
                {
                    AthenaLog.debug("%s", "device gaid and iid are null");
                }
                ((Handler)targetObj).postDelayed(this, 7200000L);
                return;
            }

            case 11:
                try
                {
                    ((LocationCollector)targetObj).updateLocation((Location)null);
                    LocationManager locationmanager = (LocationManager)((Context)((LocationCollector)targetObj).profileListeners).getApplicationContext().getSystemService("location");
                    if (locationmanager != null)
                    {
                        locationmanager.removeUpdates(((LocationCollector)targetObj).locationListener);
                    }
                }
                catch (Exception exception1)
                {
                    exception1.printStackTrace();
                }
                return;

            case 12:
                try
                {
                    // This is a 10 ms pause before the next packet is sent.
                    Thread.sleep(10L);
                    BesOtaService otaService = (BesOtaService)targetObj;
                    // The retry counter is reset on each success. The packet is still sent when
                    // there is no pending command to notify.
                    otaService.notifyRetryTimes = 0;
                    if (otaService.mOtaCMD != null)
                    {
                        otaService.mOtaCMD.notifySuccess();
                    }
                    otaService.sendPacketData();
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                return;

            case 13:
                try
                {
                    Thread.sleep(2000L);
                }
                catch (InterruptedException interruptedexception1)
                {
                    interruptedexception1.printStackTrace();
                }
                ((BesBaseService)targetObj).connect();
                return;

            case 14:
                if (TextUtils.equals(AthenaConfig.mode, "test"))
                {
                    AthenaUtils.log("Athena is in Test mode\uff0cshould not release this APK\uff08\u6d4b\u8bd5\u6a21\u5f0f\uff09[" + AthenaAnalytics.appContext.getPackageName() + "]");
                    ((PalmID)targetObj).postDelayed(this, 60000L);
                } else if (TextUtils.equals(AthenaConfig.mode, "online") && AthenaConfig.logEnabled)
                {
                    AthenaUtils.log("  - Athena is in Release mode with log enabled. Please set AthenaAnalytics.setDebug(false) to release this APK \uff08Debug\u6a21\u5f0f\uff09[" + AthenaAnalytics.appContext.getPackageName() + "]");
                    ((PalmID)targetObj).postDelayed(this, 60000L);
                }
                return;

            case 15:
                try
                {
                    AthenaState state = (AthenaState)targetObj;
                    // The state is reset to empty and ready, and the cached config value is
                    // cleared. Failures are ignored.
                    state.count = 0;
                    state.items.clear();
                    state.ready = true;
                    state.timestamp = 0L;
                    AthenaConfig.cachedValue = "";
                }
                catch (Exception exception2) { }
                return;

            case 25:
                try
                {
                    ((io.grpc.Context.CancellableContext)targetObj).cancel(new TimeoutException("context timed out"));
                }
                catch (Throwable t2)
                {
                    io.grpc.Context.log.log(Level.SEVERE, "Cancel threw an exception, which should not happen", t2);
                }
                return;

            case 26:
                try
                {
                    if (((AsyncSink)targetObj).sink != null && ((AsyncSink)targetObj).buffer.size() > 0L)
                    {
                        ((AsyncSink)targetObj).sink.write(((AsyncSink)targetObj).buffer, ((AsyncSink)targetObj).buffer.size());
                    }
                }
                catch (IOException e)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e);
                }
                ((AsyncSink)targetObj).buffer.close();

                try
                {
                    if (((AsyncSink)targetObj).sink != null)
                    {
                        ((AsyncSink)targetObj).sink.close();
                    }
                }
                catch (IOException e2)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e2);
                }

                try
                {
                    if (((AsyncSink)targetObj).socket != null)
                    {
                        ((AsyncSink)targetObj).socket.close();
                    }
                }
                catch (IOException e)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e);
                }
                return;

            case 27:
                ((OkHttpClientTransport)targetObj).executor.execute(((OkHttpClientTransport)targetObj).clientFrameHandler);
                // The limit change and the start of pending streams happen under one lock, so
                // other holders of the lock see both or neither.
                synchronized (((OkHttpClientTransport)targetObj).lock)
                {
                    ((OkHttpClientTransport)targetObj).maxConcurrentStreams = Integer.MAX_VALUE;
                    ((OkHttpClientTransport)targetObj).startPendingStreams();
                }
                return;

            default:
            {
                try
                {
                    Thread.sleep(5000L);
                }
                catch (InterruptedException interruptedexception) { }
                BootloaderScannerLollipop scanner = (BootloaderScannerLollipop)targetObj;
                // If the scan found nothing within the 5 s wait, the search ends with no address.
                // The fields are set before notifyAll, so woken waiters read the final values.
                if (!scanner.mFound)
                {
                    scanner.mBootloaderAddress = null;
                    scanner.mFound = true;
                    Object mLock2 = scanner.mLock;
                    synchronized (mLock2)
                    {
                        ((BootloaderScannerLollipop)targetObj).mLock.notifyAll();
                    }
                }
                return;
            }
        }
    }
}
