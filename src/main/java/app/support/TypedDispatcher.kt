package app.support

import account.pwd.VerifyPresenter
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.camera.core.impl.Quirk
import app.broadcast.PasswordBroadcast
import app.ui.listeners.CountdownCallback
import com.transsion.widgetslib.util.Utils
import com.transsion.widgetslib.view.damping.DampingLayout
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity
import com.transsion.xuanniao.account.center.view.EditAddressActivity
import com.transsion.xuanniao.account.comm.widget.`CaptchaCodeInput$CaptchaCodeListener`
import com.transsion.xuanniao.account.comm.widget.`ContactInput$ContactClickListener`
import com.transsion.xuanniao.account.comm.widget.`EmailInput$EmailAssociationListener`
import com.transsion.xuanniao.account.comm.widget.ReloadListener
import com.transsion.xuanniao.account.help.view.WebViewActivity
import com.transsion.xuanniao.account.login.view.LoginActivity
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity
import java.util.ArrayList

/**
 * One class serves many listener roles. The constructor used sets classId and target, and each
 * method casts target to the one type it works with, so a call that does not match how the
 * instance was built throws ClassCastException. The roles merged in from libraries' internal
 * classes are in TypedDispatcher.2.kt.
 */
class TypedDispatcher : `EmailInput$EmailAssociationListener`, `ContactInput$ContactClickListener`, ReloadListener,
    `CaptchaCodeInput$CaptchaCodeListener`, CountdownCallback {

    // Selects which of the behaviours below this instance provides.
    @JvmField
    val classId: Int

    @JvmField
    var target: Any? = null

    /**
     * The caller supplies classId, so it must match the type of o that the methods later cast
     * target to.
     */
    constructor(o: Any?, i: Int) {
        classId = i
        this.target = o
    }


    constructor(arrayList: ArrayList<*>) {
        classId = 8
        // The list is copied, so later changes to the caller's list do not show up in contains or
        // get.
        this.target = ArrayList(arrayList)
    }

    /**
     * Matches subclasses too. get, by contrast, needs the exact class.
     */
    fun contains(cls: Class<*>): Boolean {
        for (next in target as List<Quirk>) {
            if (cls.isAssignableFrom(next.javaClass)) {
                return true
            }
        }
        return false
    }

    fun onAction(str: String?) {
        val bundle = Bundle().apply {
            putBoolean("notify", false)
        }
        val applicationContext = (target as LoginActivity).applicationContext
        // The broadcast carries notify = false.
        PasswordBroadcast.sendPasswordBroadcast(applicationContext, bundle)
    }

    override fun onAssociationVisibility(botui: Boolean) {
        val contactView = target as BindingEmergencyContactActivity
        val iArr = IntArray(2)
        contactView.phoneInput.getLocationInWindow(iArr)
        val rect = Rect()
        val decorView = contactView.getWindow().getDecorView()
        decorView.getWindowVisibleDisplayFrame(rect)
        // A cursorPosition of 0 means it has not been set yet. It is then set once to the bottom
        // edge of the phone input in window coordinates.
        if (contactView.cursorPosition == 0) {
            contactView.cursorPosition = iArr[1] + contactView.phoneInput.getHeight()
        }
        // A visible frame below 70% of the window means the keyboard is shown.
        val keyboardShown = rect.height().toDouble() / decorView.getHeight().toDouble() < 0.7
        Log.d("com.palm.id.log", "originalEmailBottom:" + contactView.cursorPosition)
        if (keyboardShown) {
            // selectionIndex is the gap between the visible frame's bottom and the input's bottom.
            // While the keyboard is hidden it keeps its last value.
            contactView.selectionIndex = rect.bottom - contactView.cursorPosition
        }
        Log.d("com.palm.id.log", "space:" + contactView.selectionIndex)
        // If the gap is under 150dp, the layout shifts up by the shortfall. For example, a gap of
        // 100px with 150dp equal to 300px gives a translation of -200px over 50 ms.
        if (contactView.selectionIndex < Utils.dp2px(150.0f, contactView) && botui) {
            val selectionIndex = contactView.selectionIndex - Utils.dp2px(150.0f, contactView)
            contactView.inputLayout.animate().translationY(selectionIndex.toFloat()).setDuration(50).start()
            return
        }
        Log.d("com.palm.id.log", "No Change")
        contactView.inputLayout.setTranslationY(0.0f)
    }

    /**
     * Returns the first quirk whose class is exactly cls, or null when none match.
     */
    fun get(cls: Class<*>): Quirk? {
        for (next in target as List<Quirk>) {
            if (next.javaClass == cls) {
                return next
            }
        }
        return null
    }

    override fun onFinish() {
        if (classId == 1) {
            // The contact icon: with READ_CONTACTS granted the contact picker opens at once;
            // otherwise the permission is asked for and the picker opens from the result.
            if ((target as EditAddressActivity).permissionHelper.checkContactsPermission()) {
                (target as EditAddressActivity).permissionHelper.pickContact()
            }
        } else if (classId == 2) {
            // Nothing happens while offline. Once back online the no-Wi-Fi page is dismissed, and
            // the page reloads only for a non-empty URL starting with "http", which also covers
            // "https".
            if (!ActionDispatcher.isNetworkAvailable(target as WebViewActivity)) return
            (target as WebViewActivity).noWifiPage.removeFromActivity(target as WebViewActivity)
            if (!TextUtils.isEmpty((target as WebViewActivity).url)
                && (target as WebViewActivity).url.startsWith("http")
            ) {
                (target as WebViewActivity).webView.loadUrl((target as WebViewActivity).url)
            }
        } else if (classId == 3) {
            // When the countdown ends, the view is reset to 0 and marked inactive, but only while
            // a view is attached.
            val view = (target as VerifyPresenter).view
            if (view != null) {
                (view as VerifyPwdActivity).updateLimit(0L, false)
            }
        } else {
            // A tap on the captcha image fetches a new captcha.
            (target as VerifyAccountActivity).presenter.loadCaptcha()
        }
    }

    override fun onTick(millis: Long) {
        val view = (target as VerifyPresenter).view ?: return
        (view as VerifyPwdActivity).updateLimit(millis, true)
    }

    fun onOverScrollUpdated(f: Float) {
        val layout = target as DampingLayout
        if (layout.mHasScrollBar && layout.mViewScrollBar != null) {
            // Any running fade is cancelled and the bar made opaque, so it stays visible while the
            // pull is in progress.
            DampingLayout.cancelAnim(layout.mAnimScrollBarFade)
            if (layout.mViewScrollBar.getAlpha() != 1.0f) {
                layout.mViewScrollBar.setAlpha(1.0f)
            }
            val layoutParams = layout.mViewScrollBar.getLayoutParams()
            val abs = Math.abs(f)
            val mRect = layout.mRect
            // A positive pull shrinks the bar from the bottom, and a negative pull moves its top
            // down. Both keep at least mBarPullMinLen. For example, with height 200, a pull of 50
            // sets bottom to 150. A pull of 180 would give 20, which is raised to the minimum.
            if (f > 0.0f) {
                mRect.bottom = (layoutParams.height - abs).toInt()
                if (mRect.bottom <= layout.mBarPullMinLen) {
                    mRect.bottom = layout.mBarPullMinLen
                }
            } else if (f < 0.0f) {
                mRect.top = abs.toInt()
                if (mRect.top + layout.mBarPullMinLen >= layoutParams.height) {
                    mRect.top = layoutParams.height - layout.mBarPullMinLen
                }
            } else {
                // At zero the bar returns to full height and its fade is scheduled.
                mRect.top = 0
                mRect.bottom = layoutParams.height
                layout.sendScrollBarFadeMsg()
            }
            layout.mViewScrollBar.layout(mRect.left, mRect.top, mRect.right, mRect.bottom)
        }
        layout.mOverScrollDistance = f
        // The finish animation runs only once the pull is back at 0 during an aborted refresh.
        if (layout.mIsRefreshing && f == 0.0f && layout.mIsAbortRefreshing) {
            layout.refreshFinishAnim()
        }
    }

}
