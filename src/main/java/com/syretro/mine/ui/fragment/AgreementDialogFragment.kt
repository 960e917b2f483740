/*
 * Shows a dialog that asks the user to accept a user agreement and privacy policy, with both
 * phrases in its footer turned into links. Every way out of the dialog goes through clickRes: the
 * buttons, a tap outside the card, the back key and cancel. clickRes saves the choice and the
 * agreement version on a background coroutine, switches analytics on or off, and only then
 * dismisses the dialog on the main thread. The layout is set up in onCreateView, placed and sized
 * in onStart, and its horizontal margins are reset in onConfigurationChanged.
 */
package com.syretro.mine.ui.fragment

import android.app.Application
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.syretro.mine.api.UserRepository
import com.syretro.mine.databinding.DialogAgreementBinding
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.util.ActivityManagerUtil
import com.syretro.mine.util.AgreementUtil
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgreementDialogFragment : DialogFragment() {

    val TAG = "AgreementDialogFragment"
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through safe calls
     * and does nothing once the view is gone.
     */
    var mBinding: DialogAgreementBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_agreement, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        // Cancel and back both count as a refusal, so the choice is stored even when no button is
        // pressed.
        dialog?.setOnCancelListener {
            clickRes(false)
        }
        // Returning true consumes the back key, so clickRes handles the dismiss and the default
        // cancel path does not run for that key.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                clickRes(false)
                true
            } else {
                false
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mBinding?.tvTitle?.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
        } else {
            mBinding?.tvTitle?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Forces left-to-right button order only when the negative label is made only of ASCII
        // letters, as in "Cancel". A label with a space or a non-Latin letter fails the match and
        // follows the locale.
        mBinding?.llBtn?.layoutDirection = if (mBinding?.tvNegative?.text.toString()
                .matches(Regex("[a-zA-Z]+"))
        ) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_LOCALE

        // A tap on the area around the card counts as a refusal.
        mBinding?.flContainer?.setOnClickListener {
            clickRes(false)
        }

        // An empty listener makes the card consume its own taps, so they do not reach flContainer
        // and decline the agreement.
        mBinding?.cvContent?.setOnClickListener {
            //防止穿透
        }

        mBinding?.tvNegative?.setOnClickListener {
            clickRes(false)
        }

        mBinding?.tvPositive?.setOnClickListener {
            clickRes(true)
        }

        val bottomStr = getString(R.string.gpdr_bottom)
        LogUtil.i("$TAG# bottomStr:$bottomStr")
        val ss = SpannableString(bottomStr)
        val agreementStr = getString(R.string.gdpr_agreement)
        LogUtil.i("$TAG# agreementStr:$agreementStr")
        // Finds where the agreement phrase sits in the footer. If the footer is "Read our Terms"
        // and the phrase is "Terms", index is 9 and the span covers 9 to 14.
        var index = bottomStr.indexOf(agreementStr)
        LogUtil.i("$TAG# indexOf:$index")
        // A phrase that is missing (-1) gets no link, and neither does one at position 0.
        if (index > 0) {
            ss.setSpan(object : URLSpan(AgreementUtil.mLinkBean.userAgreementUrl) {
                // Reads the link at click time, so a later change to mLinkBean is used instead of
                // the value passed to the constructor.
                override fun getURL(): String {
                    return AgreementUtil.mLinkBean.userAgreementUrl
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The span can be drawn after the fragment is detached. context is then null
                    // and the paint keeps its default style.
                    val context = try {
                        this@AgreementDialogFragment.context
                    } catch (e: Exception) {
                        LogUtil.e("$TAG get context error:$e")
                        return
                    }
                    context?.let {
                        ds.color = it.getColor(R.color.primary_39F)
                        // 取消字符下划线
                        ds.isUnderlineText = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ds.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
                        } else {
                            ds.typeface =
                                Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                        }
                    }
                }
            }, index, index + getString(R.string.gdpr_agreement).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        val policyStr = getString(R.string.gdpr_policy)
        // Reuses index for the policy phrase and searches the same footer string, with the same
        // position rules as above.
        index = bottomStr.indexOf(policyStr)
        LogUtil.i("$TAG# indexOf2:$index")
        if (index > 0) {
            ss.setSpan(object : URLSpan(AgreementUtil.mLinkBean.privacyPolicy) {
                override fun getURL(): String {
                    return AgreementUtil.mLinkBean.privacyPolicy
                }

                override fun updateDrawState(ds: TextPaint) {
                    val context = try {
                        this@AgreementDialogFragment.context
                    } catch (e: Exception) {
                        LogUtil.e("$TAG get context error:$e")
                        return
                    }
                    context?.let {
                        ds.color = it.getColor(R.color.primary_39F)
                        // 取消字符下划线
                        ds.isUnderlineText = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ds.typeface = Typeface.create(Typeface.DEFAULT, 600, false)
                        } else {
                            ds.typeface =
                                Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                        }
                    }
                }
            }, index, index + getString(R.string.gdpr_policy).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        mBinding?.tvPrivacyPolicy?.highlightColor =
            Color.TRANSPARENT; //这个方法是去掉被点击时文字背景色的
        mBinding?.tvPrivacyPolicy?.text = ss
        // Without LinkMovementMethod the URLSpans are drawn but do not respond to taps.
        mBinding?.tvPrivacyPolicy?.movementMethod = LinkMovementMethod();

        return mBinding?.root
    }

    /**
     * Runs on IO in lifecycleScope, so the work is dropped if that scope ends first.
     */
    fun clickRes(isAgree: Boolean) {
        LogUtil.i("$TAG#  clickRes $isAgree")
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.i("AgreementUtil.mLinkBean:${AgreementUtil.mLinkBean}")

            var application: Application
            try {
                // With no activity the coroutine returns early, so nothing is stored and the
                // dialog is not dismissed.
                application = activity?.application ?: return@launch
            } catch (e: Exception) {
                LogUtil.e("$TAG get application error:$e")
                return@launch
            }
            // The version is stored whether the user accepts or refuses.
            DataStoreUtil.input(
                application,
                "agreement_version",
                AgreementUtil.mLinkBean.agreementVersion
            )
            DataStoreUtil.input(application, "agreement_agree", isAgree)
            //协议是否同意的回调设置给Athena模块
            AthenaUtil.setAthenaEnabled(isAgree)
            // The upload flag is only ever set to true, and only on acceptance. A refusal leaves
            // any earlier value as it was.
            if (isAgree) {
                DataStoreUtil.input(
                    application, "agreement_need_upload", true
                )
            }
            // Clears the GDPR start flag and cancels the job held in ActivityManagerUtil for both
            // answers.
            ActivityManagerUtil.mGdprStartFlag = false
            ActivityManagerUtil.mJob?.cancel()
            if (isAgree) {
                AgreementUtil.startAppBuriedPoint()
                val bundle = Bundle()
                bundle.putString("status", "true")
                bundle.putString("version", AgreementUtil.mLinkBean.agreementVersion)
                AthenaUtil.sendAthenaData(bundle, "privacy_policy_cl")
                // A separate scope that is not tied to the fragment's lifecycle, so the server
                // call for a logged-in user can outlive the dialog being dismissed.
                CoroutineScope(Dispatchers.IO).launch {
                    if (PalmIdHelper.isLogin()) {
                        UserRepository.agreeAgreement()
                    }
                }
            }
            // The dialog is dismissed on the main thread only after all the storage calls above
            // have run.
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists. The background is made transparent so
        // only the card's own shape shows, the window spans the full width, and the dim behind it
        // is 0.2.
        dialog?.window?.run {
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.attributes = this.attributes.apply {
                gravity =
                    if (BaseActivity.mScreenType == BaseActivity.TYPE_COMPACT) Gravity.BOTTOM else Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.2f
                alpha = 1.0f
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.i("$TAG# onConfigurationChanged")
        // The dimension is read again for the new configuration and applied to both sides of the
        // card, with top and bottom margins set to 0.
        val marginHorizontal = resources.getDimension(R.dimen.dialog_margin_horizontal)
        LogUtil.i("onConfigurationChanged marginHorizontal:$marginHorizontal")
        (mBinding?.cvContent?.layoutParams as FrameLayout.LayoutParams).setMargins(
            marginHorizontal.toInt(), 0, marginHorizontal.toInt(), 0
        )
    }
}
