/*
 * Runs one of several unrelated background jobs chosen by the constructor's classId: BLE
 * advertising rotation, analytics launch and device reporting, network monitoring, a search-bar
 * entry animation, and pending scan or multicast tasks. ObrevoAdvertiseCallback queues task 0
 * after each successful chained advertising start. Task 0 sleeps on the thread that runs it, so it
 * belongs on a pool thread and not on the main thread. Every Throwable leaves run() unwrapped
 * through rethrow, including checked ones such as the InterruptedException from Thread.sleep.
 */
package quavivik;

import android.animation.AnimatorSet;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.transition.Transition$3;

import com.transsion.athena.config.data.model.ConfigModel;
import com.transsion.athena.data.TrackData;
import com.transsion.athena.data.AppIdRegistry;
import com.transsion.athena.util.NetworkMonitor;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.core.log.ObjectLogUtils;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.util.search.SearchAnimManager;
import com.transsion.widgetslib.widget.SearchBar;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.obrevo.protocol.ble.DataAdvertisTool;
import com.obrevo.protocol.ble.DataBleScanTool;
import com.obrevo.protocol.utils.LogUtil;
import com.obrevo.protocol.utils.MultiCastSocketUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import mifi.logging.SdkUtils;
import mifi.logging.CoroutineScopeFactory;
import mifi.logging.OfflineDataSource;
import mifi.logging.AppLog;

public final class ObrevoTaskRunnable implements Runnable {
   // selects which task this runnable performs
   public final int classId;

   public ObrevoTaskRunnable(int i) {
      this.classId = i;
   }

   @Override
   public void run() {
      try {
         switch (this.classId) {
            case 0:
               // Reading this field forces ObrevoAdvertiseCallback's static initializer to run
               // first.
               int i = ObrevoAdvertiseCallback.clinit;
               DataAdvertisTool dataAdvertisTool = DataAdvertisTool.INSTANCE;
               // A pending stop request ends the rotation instead of advancing it.
               if (dataAdvertisTool.getMIsStopAdv()) {
                  dataAdvertisTool.stopPhoneClonerAdvertise();
               } else {
                  // The index wraps around mAdvTotalNum entries: with 3 entries, index 2 goes back
                  // to 0 and index 0 moves to 1.
                  if (dataAdvertisTool.getMRemainAdvDataIndex() == dataAdvertisTool.getMAdvTotalNum() - 1) {
                     dataAdvertisTool.setMRemainAdvDataIndex(0);
                  } else {
                     dataAdvertisTool.setMRemainAdvDataIndex(dataAdvertisTool.getMRemainAdvDataIndex() + 1);
                  }
                  LogUtil.INSTANCE.i("Thread " + Thread.currentThread().getName() + ", Thread.sleep " + dataAdvertisTool.getMTimeout() + " ms");
                  // Each entry stays on air for mTimeout milliseconds before it is replaced, and
                  // the pool thread is blocked for that whole time.
                  Thread.sleep(dataAdvertisTool.getMTimeout());
                  LogUtil.INSTANCE.i("after Thread.sleep " + dataAdvertisTool.getMTimeout() + " ms");
                  dataAdvertisTool.stopAdvertising();
                  // A 10 ms pause separates stopping the old advertisement from starting the next
                  // one.
                  Thread.sleep(10L);
                  LogUtil.INSTANCE.i("start next adv after mTimeout, mRemainAdvDataIndex is " + dataAdvertisTool.getMRemainAdvDataIndex());
                  // When this start reports success through an ObrevoAdvertiseCallback with a
                  // nonzero classId, another task 0 is queued and the cycle continues.
                  dataAdvertisTool.startAdvFromRemainAdvData();
               }
               LogUtil.INSTANCE.i("Advertising start successfully");
               return;

            // Ids 1 to 3 leave the switch with no work and return normally.
            case 1:
            case 2:
            case 3:
               break;

            case 4:
               // Launch events are sent only after a launch time has been recorded and the SDK is
               // enabled. One app_launch event goes to each registered app id except 9999, the id
               // that task 5 uses for its device event.
               if (AthenaAnalytics.launchTime > 0) {
                  AthenaAnalytics athenaAnalytics = AthenaAnalytics.instance;
                  athenaAnalytics.getClass();
                  if (!AthenaAnalytics.isAthenaEnable()) {
                     AthenaLog.debug("Athena SDK isAthenaEnable = false");
                     break;
                  }
                  Iterator iterator = AppIdRegistry.appIds.iterator();
                  while (iterator.hasNext()) {
                     Integer num = (Integer) iterator.next();
                     if (num.intValue() != 9999) {
                        athenaAnalytics.track("app_launch", null, num.intValue());
                     }
                  }
               }
               break;
            case 5:
               AthenaAnalytics athenaAnalytics2 = AthenaAnalytics.instance;
               athenaAnalytics2.getClass();
               if (!AthenaAnalytics.isAthenaEnable()) {
                  AthenaLog.debug("Athena SDK isAthenaEnable = false");
                  return;
               }
               TrackData trackData = new TrackData();
               // From API 29 on, the iid, isd and aid fields are added only when
               // READ_PRIVILEGED_PHONE_STATE is granted. Below 29, none of them are added, and
               // only chip and sn are sent.
               if (Build.VERSION.SDK_INT >= 29) {
                  String tag = ConfigModel.TAG;
                  if (AthenaAnalytics.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                     trackData.add("iid", AppLog.getIid(0, AthenaAnalytics.context)).add("iid2", AppLog.getIid(1, AthenaAnalytics.context));
                  }
               } else {
                  String tag = ConfigModel.TAG;
               }
               boolean gotPhoneStatePermission = (Build.VERSION.SDK_INT < 29 || AthenaAnalytics.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") != 0) ? false : true;
               if (gotPhoneStatePermission) {
                  // isd and isd2 are first filled by slot numbers 1 and 2, and may be added again
                  // below with values looked up per active subscription.
                  trackData.add("isd", AppLog.getImsi(1, AthenaAnalytics.context)).add("isd2", AppLog.getImsi(2, AthenaAnalytics.context));
               }
               if (Build.VERSION.SDK_INT >= 29 && AthenaAnalytics.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                  trackData.add("aid", AppLog.getAid(AthenaAnalytics.context));
               }
               StringBuilder sb = new StringBuilder();
               FileInputStream fileInputStream = null;
               try {
                  // The file is read one byte at a time, and each byte is appended through
                  // SdkUtils.toHexUpper. A read failure keeps whatever was collected so far, and
                  // reading nothing leaves the chip field empty.
                  fileInputStream = new FileInputStream(new File("proc/rid"));
                  byte[] bArr = new byte[1];
                  while (fileInputStream.read(bArr) != -1) {
                     sb.append(SdkUtils.toHexUpper(bArr));
                  }
               } catch (Exception e3) {
                  // an opened stream is closed below
               } catch (Throwable th) {
                  // A Throwable that is not an Exception closes the stream and then propagates out
                  // of run().
                  if (fileInputStream != null) {
                     try {
                        fileInputStream.close();
                     } catch (Exception e) {
                        AthenaLog.error(e.getMessage());
                     }
                  }
                  throw th;
               }
               if (fileInputStream != null) {
                  try {
                     fileInputStream.close();
                  } catch (Exception e2) {
                     AthenaLog.error(e2.getMessage());
                  }
               }
               String encoderByAlgorithm = sb.toString();
               // The collected hex string is hashed with SHA-256 before it is sent.
               trackData.add("chip", TextUtils.isEmpty(encoderByAlgorithm) ? "" : OfflineDataSource.EncoderByAlgorithm(encoderByAlgorithm, "SHA-256")).add("sn", AppLog.getSn());
                   try {
                       // A missing service, a security error or an empty list only skips the
                       // per-subscription values; the device event is still sent.
                       List<SubscriptionInfo> activeSubscriptionInfoList = ((SubscriptionManager) AthenaAnalytics.context.getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();
                       if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size() > 0) {
                           for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                               // Slot 0 supplies isd and slot 1 supplies isd2. Each is looked up
                               // by that subscription's id rather than by slot number, and again
                               // only on API 29 and up with the privileged permission.
                               if (subscriptionInfo.getSimSlotIndex() == 0) {
                                   if (Build.VERSION.SDK_INT >= 29) {
                                       String tag = ConfigModel.TAG;
                                       if (AthenaAnalytics.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                                           trackData.add("isd", AppLog.getImsi(subscriptionInfo.getSubscriptionId(), AthenaAnalytics.context));
                                       }
                                   } else {
                                       String tag = ConfigModel.TAG;
                                   }
                               }
                               if (subscriptionInfo.getSimSlotIndex() == 1) {
                                   if (Build.VERSION.SDK_INT < 29) {
                                       String tag = ConfigModel.TAG;
                                   } else {
                                       String tag = ConfigModel.TAG;
                                       if (AthenaAnalytics.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                                           trackData.add("isd2", AppLog.getImsi(subscriptionInfo.getSubscriptionId(), AthenaAnalytics.context));
                                       }
                                   }
                               }
                           }
                       }
                   } catch (Exception e4) {
                       AthenaLog.error(e4.getMessage());
                   }
                   // The device event is sent through the instance for id 9999, whatever fields
                   // ended up in trackData.
                   AthenaAnalytics.getInstance(9999L).track("device", trackData, 9999L);
               return;
            case 6:
               Context context = AthenaAnalytics.context;
               try {
                   // The network callback is created once and kept in a shared static, so repeated
                   // runs pass the same object to registration.
                   if (OfflineDataSource.networkCallback == null) {
                       OfflineDataSource.networkCallback = new NetworkMonitor.NetworkStateCallback();
                   }
                   NetworkRequest request = new NetworkRequest.Builder().build();
                   // Registration is skipped when the connectivity service is unavailable. Any
                   // exception is logged with its stack trace rather than thrown.
                   ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                   if (connectivityManager != null) {
                       connectivityManager.registerNetworkCallback(request, OfflineDataSource.networkCallback);
                   }
               } catch (Exception e) {
                   ObjectLogUtils logger = AthenaLog.logger;
                   AthenaLog.error(Log.getStackTraceString(e));
               }
               return;

            case 7:
               // Reading this field makes sure CountrySelectActivity's static initializer has run
               // first.
               int init = CountrySelectActivity.clinit;
               SearchAnimManager shared = SearchAnimManager.getInstance();
               CoroutineScopeFactory.verbose("SearchAnimManager", "enterSearch: getSecondPageReCreate() = " + shared.getSecondPageReCreate());

               // A recreated second page clears the flag and skips the enter animation this one
               // time.
               if (shared.getSecondPageReCreate()) {
                 shared.setSecondPageReCreate(false);
               } else {
                 // On VERSION_T_GO, policy C is used whatever mPolicy holds.
                 if (Utils.VERSION_T_GO) {
                   shared.enterSearchForPolicyC();
                   // not expected to return normally
                   throw null;
                 } else {
                   // Otherwise mPolicy selects the path: 0 logs and looks up the search bar, 1
                   // animates the root view, and any other value falls back to policy C.
                   switch (shared.mPolicy) {
                     case 0:
                       String str = "unionPgsTranslationY object recycled";
                       CoroutineScopeFactory.error(null, str, null);

                       Reference<SearchBar> reference = shared.mSecondPageSearchBarWR;
                       SearchBar searchBar = null;
                       if (reference != null) {
                         searchBar = reference.get();
                       }
                       CoroutineScopeFactory.error(null, "object recycled", null);

                       reference = new WeakReference<>(null);
                       shared.getClass();
                       Object animXY = reference.get();
                       SearchBar secondBar = searchBar;
                       if (animXY != null && secondBar != null) {
                         ((AnimatorSet) animXY).addListener(new Transition$3(secondBar));
                       }
                       break;
                     case 1:
                       // The offset is 56 dp converted to pixels with the search bar's context.
                       // The root view starts that far down before the show-in and fade-out
                       // animators are built with the INTER_ENTER_TRANS_*_B constants.
                       int menuWidth  = Utils.dp2px(56, shared.mSecondPageSearchBarWR.get().getContext());

                       View rootView = shared.mSecondPageRootViewWR.get();
                       rootView.setTranslationY(menuWidth);

                       SearchAnimManager.generateEnterTranslationShowInAnimator(
                         shared.mSecondPageRootViewWR,
                         menuWidth,
                         SearchAnimManager.INTER_ENTER_TRANS_SHOW_IN_B
                       );
                       SearchAnimManager.generateEnterTranslationFadeOutAnimator(
                         menuWidth,
                         SearchAnimManager.INTER_ENTER_TRANS_FADE_OUT_B
                       );
                       // not expected to return normally
                       throw null;
                     default:
                       shared.enterSearchForPolicyC();
                       // not expected to return normally
                       throw null;
                   }
                 }
               }
               return;

            // Id 8 runs DataBleScanTool's pending task, and every id not listed above runs
            // MultiCastSocketUtil's.
            case 8:
               DataBleScanTool.runPendingTask();
               return;
            default:
               MultiCastSocketUtil.runPendingTask();
               return;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions unchanged from run()
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
