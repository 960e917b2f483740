/*
 * Decides at startup whether the user must accept the user agreement again, shows one agreement
 * dialog when needed, and otherwise applies the stored consent to analytics. launch reads the
 * saved agreement version and consent flag, fetches the current link data from UserRepository and
 * compares versions part by part. Fetched link data is stored in the shared mLinkBean before the
 * dialog path is taken. launchDialog checks the fragment manager for an existing dialog and
 * dismisses any older one still held in mDialogWeak. tryUploadAgree sends a pending agreement to
 * the server and then clears the pending flag.
 */
package com.syretro.mine.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syretro.mine.api.UserRepository
import com.syretro.mine.bean.PrivacyLinkBean
import com.syretro.mine.ui.fragment.AgreementDialogFragment
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import java.lang.ref.WeakReference

/**
 * 描述: 用户协议弹窗工具类
 */
object AgreementUtil {
    val TAG = AgreementUtil::class.java.simpleName

    /**
     * 用户协议地址
     */
    var mLinkBean: PrivacyLinkBean = PrivacyLinkBean.defaultLinkBean

    /**
     * 用户协议弹窗
     */
    var mDialogWeak: WeakReference<AgreementDialogFragment>? = null

    /**
     * Does nothing for activities that are not a FragmentActivity.
     */
    fun launchDialog(activity: Activity) {
        if (activity is FragmentActivity) {
            val fragmentList: List<Fragment> =
                activity.supportFragmentManager.fragments.toMutableList()
            // An agreement dialog already attached to this activity ends the call, so repeated
            // launches do not stack dialogs here.
            for (fragment in fragmentList) {
                if (fragment is AgreementDialogFragment) {
                    return
                }
            }

            try {
                // Dismisses a dialog from an earlier call that may belong to another activity; any
                // failure is only logged.
                mDialogWeak?.get()?.dismiss()
            } catch (e: Exception) {
                LogUtil.e("launchDialog dismiss error:$e")
            }

            val dialog = AgreementDialogFragment()
            // When the manager is destroyed nothing is shown and mDialogWeak keeps its previous
            // reference.
            if (!activity.supportFragmentManager.isDestroyed) {
                dialog.show(activity.supportFragmentManager, "agreement_dialog")
                mDialogWeak = WeakReference(dialog)
            }
        }
    }

    /**
     * Sends the launch time as a "wl_launch" event; launch calls it only when the stored consent
     * is true.
     */
    fun startAppBuriedPoint() {
        val athenaData = Bundle()
        athenaData.putString(
            "launch_time",
            UserRepository.mFormat.format(System.currentTimeMillis())
        )
        AthenaUtil.sendAthenaData(athenaData, "wl_launch")
    }

    /**
     * 需要申请用户协议：
     * 1，服务器返回的版本号大于本地保存的版本号
     * 2，本地保存的版本号为空
     */
    suspend fun launch(activity: Activity) {
        val oldVersion = DataStoreUtil.output(
            activity.applicationContext,
            "agreement_version",
            ""
        )
        val agree = DataStoreUtil.output(
            activity.applicationContext,
            "agreement_agree",
            false
        )

        LogUtil.i("$TAG# oldVersion:$oldVersion")
        // An empty stored version means the agreement was never accepted. The dialog is shown
        // before the network fetch, and mLinkBean keeps its default if the fetch returns null.
        if (oldVersion.isEmpty()) {
            launchDialog(activity)

            //显示
            val linkBean =
                UserRepository.getAgreementLink()
            if (linkBean != null) {
                LogUtil.i("$TAG# linkBean:$linkBean")
                mLinkBean = linkBean
                if (mLinkBean.agreementVersion == null) {
                    mLinkBean.agreementVersion = "1.0"
                }
            }
            return
        }

        val linkBean = UserRepository.getAgreementLink()
        if (linkBean != null) {
            LogUtil.i("$TAG# linkBean:$linkBean")
            val newVersion = linkBean.agreementVersion
            var hasUpdate = true
            // Always true at this point, because the empty-version case returned above.
            if (oldVersion.isNotEmpty()) {
                hasUpdate = false
                if (!newVersion.isNullOrEmpty()) {
                    // Compare the dot-separated parts; the first differing part decides
                    val newArray = newVersion.split(".")
                    val oldArray = oldVersion.split(".")
                    // Loops over the new version's parts only, and a missing old part counts as 0.
                    // For new "1.2" against old "1.1.5", part 1 gives 2 > 1, so there is an
                    // update. For new "1.1" against old "1.1.5", both parts are equal and there is
                    // no update.
                    for (index in newArray.indices) {
                        val newValue = newArray.getOrNull(index)?.toInt() ?: 0
                        val oldValue = oldArray.getOrNull(index)?.toInt() ?: 0
                        if (newValue > oldValue) {
                            hasUpdate = true
                            break
                        }
                        if (newValue < oldValue) {
                            break
                        }
                    }
                }
            }
            LogUtil.i("$TAG# hasUpdate:$hasUpdate")

            if (hasUpdate) {
                mLinkBean = linkBean
                if (mLinkBean.agreementVersion == null) {
                    mLinkBean.agreementVersion = "1.0"
                }
                launchDialog(activity)
            } else {
                // With no update, analytics follow the stored consent. The GDPR start flag is
                // cleared and the pending job is cancelled.
                AthenaUtil.setAthenaEnabled(agree)
                ActivityManagerUtil.mGdprStartFlag = false
                ActivityManagerUtil.mJob?.cancel()
                if (agree) {
                    startAppBuriedPoint()
                }
            }
        } else {
            // If the fetch fails, the stored decision is applied in the same way.
            AthenaUtil.setAthenaEnabled(agree)
            ActivityManagerUtil.mGdprStartFlag = false
            ActivityManagerUtil.mJob?.cancel()
            if (agree) {
                startAppBuriedPoint()
            }
        }
    }

    suspend fun tryUploadAgree(application: Application) {
        val needUpload = DataStoreUtil.output(
            application, "agreement_need_upload",
            false
        )
        if (needUpload) {
            UserRepository.agreeAgreement()
            // The flag is cleared only after agreeAgreement returns. If that call throws, the flag
            // stays true and the next call retries the upload.
            DataStoreUtil.input(
                application,
                "agreement_need_upload",
                false
            )
        }
    }
}
