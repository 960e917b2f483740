package mifi.request;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;


import ElraLio.MultiStore;

import binding.ServiceBinder;

import com.realsil.sdk.core.bluetooth.RtkBluetoothManager;
import com.realsil.sdk.dfu.j.b_2;
import com.realsil.sdk.dfu.q.f;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.syretro.nebula.R;
import com.transsion.athena.config.data.model.AthenaConfig;
import com.transsion.athena.data.TrackData;
import com.transsion.athena.location.LocationCollector;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.athena.utils.AthenaUtils;
import com.transsion.besotaaar.bes.bessdk.service.BesOtaService;
import com.transsion.besotaaar.bes.bessdk.service.base.BesBaseService;
import com.transsion.ga.AidlServiceConnection;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.ga.AthenaState;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsModelBleScanContorller;
import com.transsion.palmsdk.PalmID;
import com.transsion.widgetslib.blur.DynamicBlur;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.widgetslistitemlayout.OSListItemView;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.server.yc_sdk.Agent;
import com.yc.server.yc_sdk.common.Constants;
import com.yc.server.yc_sdk.common.NetworkUitlity;

import dialogs.DialogHolder;


import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import mifi.logging.AppLog;
import mifi.logging.CoroutineScopeFactory;
import mifi.logging.DisplayUtils;



import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.parser.ParseError;

import scan.ScanHelper;

import obrevo.GattReader;

/**
 * One Runnable that runs one of many unrelated tasks, picked by classId when run() is called. The
 * target is cast to the type that id expects, so a target of the wrong type fails with a
 * ClassCastException. The ids R8 merged in from library runnables (2: Firebase Remote Config's
 * realtime connection, 25-27: gRPC context and OkHttp transport, and any other id: the Nordic DFU
 * bootloader scan timeout) are in DispatchRunnable2.2.java; here any id without a case does nothing.
 */
public final class DispatchRunnable2
    implements Runnable
{
    /**
     * This field is not final, so changing it changes what the next run does. Cases 10 and 14 post
     * this same instance again, so a change also redirects those repeats.
     */
    public int classId;
    public final Object target;

    public DispatchRunnable2(Object target, int classId)
    {
        this.classId = classId;
        this.target = target;
    }

    public final void run()
    {
        int id = classId;
        Object targetObj = target;
        switch (id)
        {
            case 0:
                ((RequestListener) targetObj).onRequestFail(new Exception("network error"));
                return;

            case 1:
            {
                Context context = ((View)targetObj).getContext();
                InputMethodManager inputmethodmanager = (InputMethodManager)context.getSystemService("input_method");
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                inputmethodmanager.showSoftInput((View)targetObj, 1);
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

            case 4:
                // Only a fixed failure line is logged; the target is not used.
                Log.d("com.palm.id.log", "synchronizeSetting onFail code  = -4");
                return;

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

            case 16:
            {
                String tag = ((TwsModelBleScanContorller.PeriodScanController)targetObj).this$0.TAG;
                // The thread id is logged before the scan starts.
                Log.i(tag, "PeriodStartScanRunnable running begin Thread:" + "|" + Thread.currentThread().getId() + " ");
                ((TwsModelBleScanContorller.PeriodScanController)targetObj).startScan();
                return;
            }

            case 17:
            {
                DynamicBlur blur = (DynamicBlur)targetObj;
                // This only runs while the layout listener is still registered. The blur is
                // updated once and then the listener is removed, so it does not fire again.
                if (blur.mGlobalLayoutListener != null)
                {
                    CoroutineScopeFactory.d("DynamicBlur", "viewTreeObserver, onGlobalLayout, runnable delayed remove");
                    blur.updateBlurViewBackground();
                    blur.mViewBlurred.getViewTreeObserver().removeOnGlobalLayoutListener(blur.mGlobalLayoutListener);
                }
                return;
            }

            case 18:
            {
                DialogHolder holder = (DialogHolder)targetObj;
                ((InputMethodManager)((InputDialog)holder.dialog).mContext.getSystemService("input_method"))
                        .showSoftInput(((InputDialog)holder.dialog).mEditText, 0);
                return;
            }

            case 19:
                // nothing to do for this target
                return;

            case 20:
            {
                OSListItemView item = (OSListItemView)targetObj;
                // Any missing required view ends the pass before widths are measured.
                if (item.mViewDescribeTitle == null || item.mDescribeLayout == null || item.mViewTitle == null || item.mRightLayout == null)
                {
                    return;
                }
                if (item.mViewDescribeTitle != null)
                {
                    // The previous limit is cleared first, so the steps below start from no limit.
                    item.mViewDescribeTitle.setMaxWidth(0x7fffffff);
                }
                int i2 = item.getWidth();

                int leftImageSpace = 0;
                // A width of 0, before layout, leaves the describe title with no limit.
                if (i2 > 0)
                {
                    if (item.mViewLeftImage != null)
                    {
                        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)item.mViewLeftImage.getLayoutParams();
                        int j2 = item.mViewLeftImage.getWidth() + marginlayoutparams.getMarginEnd();
                        leftImageSpace = j2 + marginlayoutparams.getMarginStart();
                    }
                    // The item width is split 65/35 between the title side and the right side. For
                    // example, with a width of 1000, paddingStart 40, paddingEnd 40 and a left
                    // image space of 60, titleLayoutSpace is 650-40-60 = 550 and rightLayoutSpace
                    // is 350-40 = 310.
                    int titleLayoutSpace = (int)((float)i2 * 0.65F - item.getPaddingStart() - leftImageSpace);
                    int rightLayoutSpace = (int)((float)i2 * 0.35F - item.getPaddingEnd());
                    CoroutineScopeFactory.v("OSListItemView", "itemWidth, paddingStart: " + item.getPaddingStart() + ", paddingEnd: " + item.getPaddingEnd() + ", titleLayoutSpace: " + titleLayoutSpace + ", rightLayoutSpace: " + rightLayoutSpace + ", itemWidth: " + i2);
                    float titleWidth = item.mViewTitle.getPaint().measureText(item.mViewTitle.getText().toString());
                    float subtitleWidth = 0.0F;
                    if (item.mViewSubtitle != null)
                    {
                        subtitleWidth = item.mViewSubtitle.getPaint().measureText(item.mViewSubtitle.getText().toString());
                    }
                    float describeTitleWidth = item.mViewDescribeTitle.getPaint().measureText(item.mViewDescribeTitle.getText().toString());
                    CoroutineScopeFactory.d("OSListItemView", "titleWidth: " + titleWidth + ", subtitleWidth: " + subtitleWidth + ", describeTitleWidth: " + describeTitleWidth);
                    int maxTextWidth = (int)Math.max(titleWidth, subtitleWidth);
                    ViewGroup.MarginLayoutParams marginlayoutparams2 = (ViewGroup.MarginLayoutParams)item.mDescribeLayout.getLayoutParams();
                    int rightPaddingStart = item.mRightLayout.getPaddingStart();

                    int describeSpace = rightPaddingStart + item.mRightLayout.getPaddingEnd();
                    int marginStart = marginlayoutparams2.getMarginStart();
                    describeSpace += marginlayoutparams2.getMarginEnd() + marginStart;
                    if (item.mRightImageView != null)
                    {
                        describeSpace += item.mRightImageView.getWidth();
                    }

                    // When the title text overflows its share, the describe title gets the right
                    // share minus paddings, margins and the right image. Otherwise, if the
                    // describe text is too wide, it gets whatever the title does not use.
                    if (maxTextWidth >= titleLayoutSpace)
                    {
                        item.mViewDescribeTitle.setMaxWidth(rightLayoutSpace - describeSpace);
                    }
                    else if (describeTitleWidth >= rightLayoutSpace)
                    {
                        describeSpace = (i2 - maxTextWidth - item.getPaddingStart() - item.getPaddingEnd() - describeSpace) - leftImageSpace;
                        item.mViewDescribeTitle.setMaxWidth(describeSpace);
                    }
                    // This is a final cap of about 29% of the item width. A width of 1000 gives
                    // 291, applied even when a larger limit was set above.
                    float maxWidthRatio = (float)i2 * 0.29166666F;
                    item.mViewDescribeTitle.setMaxWidth((int)Math.min(item.mViewDescribeTitle.getMaxWidth(), maxWidthRatio));
                }
                return;
            }

            case 21:
                try
                {
                    AccountInput accountInput = (AccountInput)targetObj;
                    // The popup shows only when it is allowed, there is text, and the adapter has
                    // a match. Gravity 8388611 is Gravity.START, anchored under the line view.
                    if (accountInput.canShowPopView && !TextUtils.isEmpty(accountInput.getText()) && accountInput.associationAdapter.filterEmails(accountInput.getText()))
                    {
                        accountInput.associationWindow.showAsDropDown(accountInput.findViewById(R.id.line), 0, DisplayUtils.dip2px(0.0F), 8388611);
                    }
                }
                catch (Exception exception4)
                {
                    exception4.printStackTrace();
                }
                return;

            case 22:
                try
                {
                    if (!TextUtils.isEmpty(((EmailInput)targetObj).getText()))
                    {
                        EmailInput emailInput = (EmailInput)targetObj;
                        if (emailInput.associationAdapter.filterEmails(emailInput.getText()))
                        {
                            // This uses the same anchor and gravity as case 21 but with a 6 dp
                            // vertical offset. Errors are printed and the popup is skipped.
                            emailInput.associationWindow.showAsDropDown(emailInput.findViewById(R.id.line), 0, DisplayUtils.dip2px(6F), 8388611);
                        }
                    }
                }
                catch (Exception exception5)
                {
                    exception5.printStackTrace();
                }
                return;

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

            case 28:
                try
                {
                    Thread.sleep(5000L);
                }
                catch (InterruptedException interruptedexception) { }
                // this path always fails once the delay is over
                throw new NullPointerException();

        }
    }

    /**
     * Fixes the id to 14, the release-mode warning loop that reposts itself on the PalmID.
     */
    public DispatchRunnable2(PalmID palmid)
    {
        this(palmid, 14);
    }

}
