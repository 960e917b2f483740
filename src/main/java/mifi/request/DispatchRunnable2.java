/*
 * Pairs a target object with an integer id and, when run, performs one short task on that target:
 * reporting a request failure, opening the soft keyboard, starting a periodic BLE scan, finishing
 * a delayed blur update, capping a list item's description width, showing an email suggestion
 * popup, logging, or waiting and then throwing. The constructors are the only way to set target,
 * while classId stays public and writable until run() reads it. Cases 21 and 22 catch and print
 * their own exceptions, so a failing popup never leaves run().
 */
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


import com.syretro.nebula.R;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.ga.AidlServiceConnection;
import com.transsion.ga.AthenaAnalytics;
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

import app.account.ui.LayoutWatchListener;


import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import mifi.logging.AppLog;
import mifi.logging.CoroutineScopeFactory;
import mifi.logging.DisplayUtils;



import org.json.JSONException;
import org.json.JSONObject;



/**
 * One Runnable that runs one of many unrelated tasks, picked by classId when run() is called. The
 * target is cast to the type that id expects, so a target of the wrong type fails with a
 * ClassCastException. The ids R8 merged in from library runnables (2: Firebase Remote Config's
 * realtime connection, 5-9: the Realtek DFU SDK's scan and OTA timers, 10, 11, 14, 15: the Athena
 * SDK's id, location and config tasks, 3: its service unbinding, 12, 13: the BES OTA service, 23, 24:
 * the UTE watch SDK's GATT read and online-config fetch, 25-27: gRPC context and OkHttp
 * transport, and any other id: the Nordic DFU bootloader scan timeout) are in DispatchRunnable2.2.java; here any id without a case does nothing.
 */
public final class DispatchRunnable2
    implements Runnable
{
    /**
     * Read once at the start of run(), so changing it while a run is in progress does not affect
     * that run.
     */
    public int classId;
    public final Object target;

    /**
     * Stores both values without checking that target fits the id; a mismatch only shows up when
     * run() casts it.
     */
    public DispatchRunnable2(Object target, int classId)
    {
        this.classId = classId;
        this.target = target;
    }

    public final void run()
    {
        // Copies both fields into locals so the whole switch works on one consistent id and
        // target.
        int id = classId;
        Object targetObj = target;
        switch (id)
        {
            case 0:
                ((JsonStringRequestListener) targetObj).onRequestFail(new Exception("network error"));
                return;

            case 1:
            {
                Context context = ((View)targetObj).getContext();
                InputMethodManager inputmethodmanager = (InputMethodManager)context.getSystemService("input_method");
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard opens as an implicit
                // request for this view.
                inputmethodmanager.showSoftInput((View)targetObj, 1);
                return;
            }

            case 4:
                Log.d("com.palm.id.log", "synchronizeSetting onFail code  = -4");
                return;

            case 16:
            {
                String tag = ((TwsModelBleScanContorller.PeriodScanController)targetObj).getTag();
                // Logs the current thread id before scanning so each periodic start can be matched
                // to the thread that ran it.
                Log.i(tag, "PeriodStartScanRunnable running begin Thread:" + "|" + Thread.currentThread().getId() + " ");
                ((TwsModelBleScanContorller.PeriodScanController)targetObj).startScan();
                return;
            }

            case 17:
            {
                DynamicBlur blur = (DynamicBlur)targetObj;
                // Acts only while a global layout listener is still registered; with none set the
                // blur view is left untouched.
                if (blur.mGlobalLayoutListener != null)
                {
                    CoroutineScopeFactory.d("DynamicBlur", "viewTreeObserver, onGlobalLayout, runnable delayed remove");
                    blur.updateBlurViewBackground();
                    // Removes the listener after refreshing the background, so later layout passes
                    // no longer trigger this update.
                    blur.mViewBlurred.getViewTreeObserver().removeOnGlobalLayoutListener(blur.mGlobalLayoutListener);
                }
                return;
            }

            case 18:
            {
                LayoutWatchListener holder = (LayoutWatchListener)targetObj;
                ((InputMethodManager)((InputDialog)holder.target).mContext.getSystemService("input_method"))
                        .showSoftInput(((InputDialog)holder.target).mEditText, 0);
                return;
            }

            case 19:
                // nothing to do for this target
                return;

            case 20:
            {
                OSListItemView item = (OSListItemView)targetObj;
                // Every view the sizing below measures or reads layout params from must exist;
                // otherwise the item keeps whatever max width it had.
                if (item.mViewDescribeTitle == null || item.mDescribeLayout == null || item.mViewTitle == null || item.mRightLayout == null)
                {
                    return;
                }
                if (item.mViewDescribeTitle != null)
                {
                    // Resets any earlier cap to Integer.MAX_VALUE so the final Math.min starts
                    // from an unlimited width when neither branch below sets one.
                    item.mViewDescribeTitle.setMaxWidth(0x7fffffff);
                }
                int itemWidth = item.getWidth();

                int leftImageSpace = 0;
                // A width of 0 means the item is not laid out yet; the description then stays
                // uncapped until a later run.
                if (itemWidth > 0)
                {
                    if (item.mViewLeftImage != null)
                    {
                        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)item.mViewLeftImage.getLayoutParams();
                        int j2 = item.mViewLeftImage.getWidth() + marginlayoutparams.getMarginEnd();
                        leftImageSpace = j2 + marginlayoutparams.getMarginStart();
                    }
                    // The title column gets 65% of the item and the right column 35%; with
                    // itemWidth 1200, paddings 48 and no left image that is 732 and 372.
                    int titleLayoutSpace = (int)((float)itemWidth * 0.65F - item.getPaddingStart() - leftImageSpace);
                    int rightLayoutSpace = (int)((float)itemWidth * 0.35F - item.getPaddingEnd());
                    CoroutineScopeFactory.v("OSListItemView", "itemWidth, paddingStart: " + item.getPaddingStart() + ", paddingEnd: " + item.getPaddingEnd() + ", titleLayoutSpace: " + titleLayoutSpace + ", rightLayoutSpace: " + rightLayoutSpace + ", itemWidth: " + itemWidth);
                    float titleWidth = item.mViewTitle.getPaint().measureText(item.mViewTitle.getText().toString());
                    float subtitleWidth = 0.0F;
                    if (item.mViewSubtitle != null)
                    {
                        subtitleWidth = item.mViewSubtitle.getPaint().measureText(item.mViewSubtitle.getText().toString());
                    }
                    float describeTitleWidth = item.mViewDescribeTitle.getPaint().measureText(item.mViewDescribeTitle.getText().toString());
                    CoroutineScopeFactory.d("OSListItemView", "titleWidth: " + titleWidth + ", subtitleWidth: " + subtitleWidth + ", describeTitleWidth: " + describeTitleWidth);
                    // Uses the wider of title and subtitle, truncated to int, as the space the
                    // left text actually needs.
                    int maxTextWidth = (int)Math.max(titleWidth, subtitleWidth);
                    ViewGroup.MarginLayoutParams marginlayoutparams2 = (ViewGroup.MarginLayoutParams)item.mDescribeLayout.getLayoutParams();
                    int rightPaddingStart = item.mRightLayout.getPaddingStart();

                    // Sums the non-text space on the right: the right layout's paddings, the
                    // describe layout's margins and the right image's width when one exists.
                    int describeSpace = rightPaddingStart + item.mRightLayout.getPaddingEnd();
                    int marginStart = marginlayoutparams2.getMarginStart();
                    describeSpace += marginlayoutparams2.getMarginEnd() + marginStart;
                    if (item.mRightImageView != null)
                    {
                        describeSpace += item.mRightImageView.getWidth();
                    }

                    // Left text too wide for its column: the description keeps only the right
                    // column minus its chrome, e.g. 372 - 60 = 312.
                    if (maxTextWidth >= titleLayoutSpace)
                    {
                        item.mViewDescribeTitle.setMaxWidth(rightLayoutSpace - describeSpace);
                    }
                    else if (describeTitleWidth >= rightLayoutSpace)
                    {
                        // Left text fits but the description overflows: it gets everything left
                        // over, e.g. 1200 - 500 - 96 - 60 - 0 = 544, reusing describeSpace as the
                        // result.
                        describeSpace = (itemWidth - maxTextWidth - item.getPaddingStart() - item.getPaddingEnd() - describeSpace) - leftImageSpace;
                        item.mViewDescribeTitle.setMaxWidth(describeSpace);
                    }
                    // A final cap close to 7/24 of the item, about 350 at width 1200, so the 544
                    // above ends near 350 while 312 stays as it is.
                    float maxWidthRatio = (float)itemWidth * 0.29166666F;
                    item.mViewDescribeTitle.setMaxWidth((int)Math.min(item.mViewDescribeTitle.getMaxWidth(), maxWidthRatio));
                }
                return;
            }

            case 21:
                try
                {
                    AccountInput accountInput = (AccountInput)targetObj;
                    // The popup needs three things: showing is allowed, the text is non-empty, and
                    // the adapter reports matches for it.
                    if (accountInput.canShowPopView && !TextUtils.isEmpty(accountInput.getText()) && accountInput.associationAdapter.filterEmails(accountInput.getText()))
                    {
                        // Anchors the popup under the R.id.line view with no vertical offset;
                        // 8388611 is Gravity.START.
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
                    // Unlike case 21 there is no canShowPopView flag here; non-empty text plus
                    // matching suggestions is enough.
                    if (!TextUtils.isEmpty(((EmailInput)targetObj).getText()))
                    {
                        EmailInput emailInput = (EmailInput)targetObj;
                        if (emailInput.associationAdapter.filterEmails(emailInput.getText()))
                        {
                            // Same anchor and START gravity as case 21, but pushed 6dp lower.
                            emailInput.associationWindow.showAsDropDown(emailInput.findViewById(R.id.line), 0, DisplayUtils.dip2px(6F), 8388611);
                        }
                    }
                }
                catch (Exception exception5)
                {
                    exception5.printStackTrace();
                }
                return;

            case 28:
                try
                {
                    // Blocks the running thread for 5 seconds; an interrupt only cuts the wait
                    // short before the same throw.
                    Thread.sleep(5000L);
                }
                catch (InterruptedException interruptedexception) { }
                // this path always fails once the delay is over
                throw new NullPointerException();

        }
    }

    public DispatchRunnable2(PalmID palmid)
    {
        // Fixes classId at 14 for a PalmID target, and 14 has no case in run(), so running it
        // falls through the switch untouched.
        this(palmid, 14);
    }

}
