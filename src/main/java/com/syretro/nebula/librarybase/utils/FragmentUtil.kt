/*
 * Top-level extensions format byte sizes and durations, convert between dp and px, and load
 * rounded images with Glide. They also show PromptDialog builders with styled buttons and, on API
 * 30 and later, a bottom placement applied after the first layout. FragmentUtil wraps
 * FragmentManager transactions: most helpers pass through inTransaction, which sets the enter and
 * exit animations, runs the caller's add, replace, remove or hide, and commits allowing state
 * loss. The direction-aware overloads map a nullable Boolean to slide animations, with the sides
 * swapped for right-to-left layouts. The Fragment overloads that hide or show a neighbour pick it
 * by its position in the parent manager's fragment list, skipping Glide's lifecycle fragments.
 */
package com.syretro.nebula.librarybase.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bumptech.glide.request.RequestOptions
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Counts matches in one pass; an empty string, or a string without the character, gives 0.
 */
fun String.targetCounter(target: Char): Int {
    var count = 0

    for (c in this) {
        if (c == target) {
            count++
        }
    }
    return count
}


/**
 * The thresholds are 1024, 1024² and 1024³, and each branch divides by the threshold below it, so
 * 1536 gives "1.50KB". String.format uses the default locale, so the decimal mark can be a comma.
 */
fun Long.toFileSize(): String {
    if (this < 1024) return this.toString() + "B"
    else if (this < 1048576) {

        val kb = this.toDouble() / 1024
        return String.format("%.2f", kb) + "KB"
    } else if (this < 1073741824) {
        val mb = this.toDouble() / 1048576

        return String.format("%.2f", mb) + "MB"
    } else {
        val gb = this.toDouble() / 1073741824

        return String.format("%.2f", gb) + "GB"
    }
}

/**
 * Shows the dialog only if the context is not a finishing activity and, on API 30 and later, its
 * display is still valid; otherwise it returns null without showing anything. After show, it
 * restyles each button that exists with the given color, 16sp text and the selector background,
 * then calls adjust. The default colors are read from resources on every call. A BadTokenException
 * from show is logged and turned into null; any other exception passes through.
 */
fun PromptDialog.Builder.sybeNexShow(
    negativeBtnColor: Int = context.resources.getColor(R.color.module_family_dialog_cancel),
    positiveBtnColor: Int = context.resources.getColor(R.color.primary_39F),
): PromptDialog? {
    return try {

        if (context is Activity && (context as Activity).isFinishing) {
            return null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.display?.isValid == false) {
            return null
        }
        this.show().apply {
            val negativeButton = getButton(DialogInterface.BUTTON_NEGATIVE)
            if (negativeButton != null) {
                negativeButton.setTextColor(negativeBtnColor)
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                negativeButton.background = context.getDrawable(R.drawable.selector_dialog_bg)
            }

            val positiveButton = getButton(DialogInterface.BUTTON_POSITIVE)
            if (positiveButton != null) {
                positiveButton.setTextColor(positiveBtnColor)
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                positiveButton.background = context.getDrawable(R.drawable.selector_dialog_bg)
            }
            this.adjust()
        }
    } catch (e: WindowManager.BadTokenException) {
        LogUtil.e("error:${e.message}")
        null
    }
}

/**
 * adjust runs first so that its one-shot layout listener is registered before the dialog is laid
 * out. The buttons are styled only after show, and here both of them use primary_39F.
 */
fun PromptDialog.showAdjust() {
    this.adjust()
    this.show()
    this.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
        it.setTextColor(context.getColor(R.color.primary_39F))
        it.background = context.getDrawable(R.drawable.selector_dialog_bg)
    }

    this.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
        it.setTextColor(context.getColor(R.color.primary_39F))
        it.background = context.getDrawable(R.drawable.selector_dialog_bg)
    }
}

// 调整布局
fun PromptDialog.adjust() {
    // deviceShape is true only on API 30 and later, when the display metrics height equals the
    // bottom of the current window bounds; otherwise adjust changes nothing.
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val deviceShape =
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (context.resources.displayMetrics.heightPixels == windowManager.currentWindowMetrics.bounds.bottom)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (deviceShape) {
            // The listener removes itself on its first call, so the placement happens once for
            // each adjust call; left registered, it would run again on every layout pass.
            window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    PhoneUtils.apply {
                        if (!PhoneUtils.isLargeScreen(context)) {
                            // Unless isLargeScreen reports true, the dialog is pinned to the
                            // bottom and raised by the status bar height, because with bottom
                            // gravity the y offset counts from the bottom edge.
                            window?.setGravity(Gravity.BOTTOM)
                            window?.let {
                                val attributes = window?.attributes
                                attributes?.y = PhoneUtils.getStatusBarHeight(context)
                                it.attributes = attributes
                            }
                        }
                    }
                }
            })
        }
    }
}

/**
 * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at density 2.75
 * is 27.5, which becomes 28.
 */
fun Int.dp2px(context: Context): Int {
    return (this * context.resources.displayMetrics.density + 0.5f).toInt()
}

/** The same conversion as [Int.dp2px], for callers that pass the dp value first. */
@JvmName("dp2pxOf") // Int.dp2px already has this JVM signature
fun dp2px(dp: Int, context: Context): Int = dp.dp2px(context)

/**
 * There is no rounding here: 28px at density 2.75 gives about 10.18dp.
 */
fun Float.px2dp(context: Context): Float {
    return this / context.resources.displayMetrics.density
}

/** Plain-call form of Float.px2dp, for callers that pass the pixel value first. */
@JvmName("px2dpOf")
fun px2dp(px: Float, context: Context): Float = px.px2dp(context)

/**
 * Milliseconds are truncated to whole seconds, so 59999 becomes 59 and is formatted as "00:59".
 */
fun Long.getFileTime(): String {
    val second = this / 1000
    return second.getSecondFormat()
}

/**
 * Under a minute the result is 00:SS, under an hour MM:SS, and otherwise HH:MM:SS with whole hours
 * and no day rollover; each field is padded to two digits. For example, 75 gives "01:15", 3605
 * gives "01:00:05" and 3725 gives "01:02:05".
 */
fun Long.getSecondFormat(): String {
    var durationStr = ""
    when (this) {
        in Long.MIN_VALUE..59 -> { //秒
            durationStr += ("00:${if (this < 10) "0" else ""}${this.toString()}")
        }

        in 60..3599 -> { //分钟
            val second = "${if (this % 60 < 10) "0" else ""}${this % 60}"
            val minute = "${if (this / 60 < 10) "0" else ""}${this / 60}"
            durationStr += "$minute:$second"
        }

        in 3600..Long.MAX_VALUE -> {//小时，去掉天
            // Hours are not capped, so 360000 seconds gives "100:00:00".
            val hour = this / 3600
            val hourStr = if (hour < 10) {
                "0$hour"
            } else {
                "$hour"
            }
            val remainder = this % 3600
            durationStr += if (remainder < 60) {
                "$hourStr:00:${if (remainder < 10) "0" else ""}${remainder}"
            } else {
                val second = "${if (remainder % 60 < 10) "0" else ""}${remainder % 60}"
                val minute = "${if (remainder / 60 < 10) "0" else ""}${remainder / 60}"
                "$hourStr:$minute:$second"
            }
        }

        else -> durationStr += ""
    }
    return durationStr
}

/**
 * Glide.with(this) ties the request to the lifecycle of the view's host. The same drawable serves
 * as both the placeholder and the error image. CenterCrop runs before RoundedCorners, so the
 * corners are rounded on the cropped bitmap; radius is in pixels.
 */
fun ImageView.load(
    path: String,
    radius: Int = 1,
    @DrawableRes error: Int
) {
    Glide.with(this)
        .load(path)
        .placeholder(error)
        .error(error)
        .apply(
            RequestOptions().transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(radius)
                )
            )
        ).dontAnimate().thumbnail().into(this)
}

@Keep
object FragmentUtil {
    /** Whether this click follows the previous one too closely (see [ClickUtil.isFastClick]). */
    fun isFastClick(): Boolean = ClickUtil.isFastClick()

    /**
     * The transaction gets the enter and exit animations (0 means none), then the caller's
     * operations, then commitAllowingStateLoss. That commit is scheduled even after the host has
     * saved its state, and the change is lost if that saved state is restored. The two-argument
     * setCustomAnimations leaves the pop animations at 0, so back-stack pops are not animated.
     */
    private fun FragmentManager.inTransaction(
        @AnimRes animationIn: Int = 0,
        @AnimRes animationOut: Int = R.anim.fade_out,
        func: FragmentTransaction.() -> FragmentTransaction
    ) {
        // FragmentTransaction 初始化時傳入 FragmentManager
        beginTransaction()

            // ----- 封裝共同的設定------
            .setCustomAnimations(animationIn, animationOut)
            .run(func) // 設定 lambda block 要執行的內容為 FragmentTransaction 的成員 函式

            .commitAllowingStateLoss() // 允許在狀態保存後提交
    }

    // 讓 FragmentTransaction 以參數(引數)的角度傳入為真實函式 add() 呼叫，提供更多自由度的變化
    fun Fragment.addChildFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = childFragmentManager.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }

    /**
     * Child variants act on this fragment's own childFragmentManager, so frameId is looked up
     * inside this fragment's view.
     */
    fun Fragment.replaceChildFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = childFragmentManager.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }

    /**
     * Works one level up: the transaction runs on the manager that holds this fragment's parent
     * fragment, and with no parent fragment the call does nothing.
     */
    fun Fragment.addParentFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        parentFragment?.parentFragmentManager?.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }
    }

    fun Fragment.replaceParentFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        parentFragment?.parentFragmentManager?.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }
    }

    fun FragmentActivity.addFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = supportFragmentManager.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }



    /**
     * Under LTR, true picks slide_in_right with slide_out_left, false picks the opposite pair, and
     * null gives 0 for both; RTL and any other direction swap the sides. This mapping matches
     * animIn and animOut, so change them together.
     */
    fun FragmentActivity.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { add(frameId, fragment, tag) }

    /**
     * Uses the same animation mapping as the add overload above, applied to a replace.
     */
    fun FragmentActivity.replaceFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { replace(frameId, fragment, tag) }

    fun FragmentActivity.removeFragment(
        fragment: Fragment, @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = supportFragmentManager.inTransaction(animationIn, animationOut) { remove(fragment) }

    /**
     * Only the exit animation is chosen, and the enter animation stays at 0; under LTR, true gives
     * slide_out_right.
     */
    fun FragmentActivity.removeFragment(
        fragment: Fragment,
        isAnimationOut: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationOut?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            else -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
        }
    ) { remove(fragment) }

    /**
     * The fragment stays added and keeps its state; only its view is hidden, with a fade.
     */
    fun FragmentActivity.hideFragment(fragment: Fragment) = supportFragmentManager.inTransaction(animationIn = 0, animationOut = R.anim.fade_out) { hide(fragment) }

    /**
     * Compares fully qualified runtime class names, searching only the fragments currently in this
     * fragment's parent manager; the first match wins, and null means there was none.
     */
    fun Fragment.findFragmentByClassName(className: String): Fragment? {
        val fragments = this.parentFragmentManager.fragments
        return fragments.find { fragment -> fragment.javaClass.name == className }
    }

    // 判斷 fragment 是否已不在 FragmentManager 中
    fun Fragment.isFragmentRemoved(fragment: Fragment): Boolean =
        !fragment.isAdded || fragment.isDetached || fragment.isRemoving ||
            this.parentFragmentManager.findFragmentById(fragment.id) == null

    /**
     * Runs on the manager that holds this fragment. Glide's SupportRequestManagerFragment, the
     * headless fragment Glide attaches to track lifecycle, is skipped so it is never hidden. The
     * last remaining fragment in the manager's list is hidden, and the new fragment is added in
     * the same transaction.
     */
    fun Fragment.addFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        // last() throws NoSuchElementException when the list is empty, so the manager must hold at
        // least one fragment that is not Glide's.
        val fragmentBack = orderArray.last()
        inTransaction(animationIn, animationOut) {
            hide(fragmentBack)
            add(frameId, fragment, tag)
        }
    }

    /**
     * Shows the second-to-last non-Glide fragment, whatever position the removed fragment has,
     * then removes fragment. With [A, B], removing B shows A. With a single fragment, fragmentBack
     * is that same fragment, so it is shown and removed in the same transaction.
     */
    fun Fragment.removeFragment(
        fragment: Fragment,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        this.parentFragmentManager.run {
            val orderArray: ArrayList<Fragment> = arrayListOf()
            // map is used only for its side effect. Its lambda parameter fragment shadows the
            // argument inside the block, and after the block fragment again means the argument.
            this.fragments.map { fragment ->
                if (fragment !is SupportRequestManagerFragment) {
                    orderArray.add(fragment)
                }
            }
            val fragmentBack = if (orderArray.size >= 2) {
                orderArray[orderArray.size - 2]
            } else {
                fragment
            }
            inTransaction(animationIn, animationOut) {
                show(fragmentBack)
                remove(fragment)
            }
        }
    }

    /**
     * A plain remove with no animation and no neighbour shown, committed allowing state loss.
     */
    fun Fragment.removeFragment(
        fragment: Fragment
    ) {
        this.parentFragmentManager.run {
            beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Combines the neighbour reveal of the overload above with the direction-aware exit animation
     * of the FragmentActivity removeFragment.
     */
    fun Fragment.removeFragment(
        fragment: Fragment,
        isAnimationOut: Boolean? = null
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        val fragmentBack = if (orderArray.size >= 2) {
            orderArray[orderArray.size - 2]
        } else {
            fragment
        }
        // this@removeFragment is needed because inside run, this is the FragmentManager, and
        // resources belong to the fragment.
        inTransaction(
            animationOut = when (this@removeFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationOut?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
                else -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            }
        ) {
            show(fragmentBack)
            remove(fragment)
        }
        Unit
    }

    /**
     * Replaces inside the manager that holds this fragment, so if this fragment sits in frameId,
     * it is one of the fragments replaced.
     */
    fun Fragment.replaceFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = this.parentFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { replace(frameId, fragment, tag) }

    /**
     * Runs on the given manager and returns early when fragment is already added, so a repeated
     * call does nothing. The animations ignore layout direction and always use the LTR pair.
     */
    fun Fragment.replaceFragment(
        fragment: Fragment, fragmentManager: FragmentManager,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) {
        if (fragment.isAdded) return
        val animationIn = isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
        val animationOut = isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
        fragmentManager.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }
    }

    /**
     * An empty back stack name makes the overload below skip addToBackStack.
     */
    fun Fragment.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = addFragment(fragment, frameId, tag, isAnimationIn, "")

    /**
     * A direction-aware version of the int-animation addFragment. When backStackName is not empty,
     * the hide and the add are recorded as one entry, so popping it removes the new fragment and
     * shows the hidden one again.
     */
    fun Fragment.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null,
        backStackName : String
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        val fragmentBack = orderArray.last()
        inTransaction(
            animationIn = when (this@addFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
                else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            },
            animationOut = when (this@addFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
                else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            }
        ) {
            hide(fragmentBack)
            if (backStackName.isNotEmpty()) {
                addToBackStack(backStackName)
            }
            add(frameId, fragment, tag)
        }
    }

    // Plain-call forms of the helpers above, for callers that pass the host activity or fragment
    // as the first argument (FragmentUtil.replaceFragment(this, fragment, R.id.x)). They animate
    // like the extension forms; isAddToBackStack also records the change on the back stack.
    @JvmName("addFragmentPlain1")
    fun addFragment(
        activity: FragmentActivity, fragment: Fragment, frameId: Int, tag: String? = null,
        isAnimationIn: Boolean? = null, isAddToBackStack: Boolean = false
    ) = activity.supportFragmentManager.inTransaction(
        animIn(activity.resources.configuration.layoutDirection, isAnimationIn),
        animOut(activity.resources.configuration.layoutDirection, isAnimationIn)
    ) { if (isAddToBackStack) addToBackStack(null); add(frameId, fragment, tag) }

    /**
     * When recording, the fragment's class name is used as the back stack name; otherwise the name
     * is empty, and the called overload then records nothing.
     */
    @JvmName("addFragmentPlain2")
    fun addFragment(
        host: Fragment, fragment: Fragment, frameId: Int, tag: String? = null,
        isAnimationIn: Boolean? = null, isAddToBackStack: Boolean = false
    ) = host.addFragment(fragment, frameId, tag, isAnimationIn, if (isAddToBackStack) fragment.javaClass.name else "")

    /**
     * Hides the last fragment of host's parent manager before adding, like the
     * Fragment.addFragment extension it calls.
     */
    @JvmName("addFragmentPlain3")
    fun addFragment(
        host: Fragment, fragment: Fragment, frameId: Int, tag: String?,
        @AnimRes animationIn: Int, @AnimRes animationOut: Int
    ) = host.addFragment(fragment, frameId, tag, animationIn, animationOut)

    /**
     * Unlike the FragmentActivity.replaceFragment extension, this form can also record the replace
     * on the back stack, under a null name.
     */
    @JvmName("replaceFragmentPlain4")
    fun replaceFragment(
        activity: FragmentActivity, fragment: Fragment, frameId: Int, tag: String? = null,
        isAnimationIn: Boolean? = null, isAddToBackStack: Boolean = false
    ) = activity.supportFragmentManager.inTransaction(
        animIn(activity.resources.configuration.layoutDirection, isAnimationIn),
        animOut(activity.resources.configuration.layoutDirection, isAnimationIn)
    ) { if (isAddToBackStack) addToBackStack(null); replace(frameId, fragment, tag) }

    /**
     * Runs on host's parent manager, with the animations chosen from host's layout direction.
     */
    @JvmName("replaceFragmentPlain5")
    fun replaceFragment(
        host: Fragment, fragment: Fragment, frameId: Int, tag: String? = null,
        isAnimationIn: Boolean? = null, isAddToBackStack: Boolean = false
    ) = host.parentFragmentManager.inTransaction(
        animIn(host.resources.configuration.layoutDirection, isAnimationIn),
        animOut(host.resources.configuration.layoutDirection, isAnimationIn)
    ) { if (isAddToBackStack) addToBackStack(null); replace(frameId, fragment, tag) }

    /**
     * An extension compiles with its receiver as the first parameter, so on the JVM both this form
     * and Fragment.removeFragment(fragment) would be removeFragment(Fragment, Fragment). The
     * distinct JvmName keeps them apart, and the other plain forms use one for the same reason.
     */
    @JvmName("removeFragmentPlain6")
    fun removeFragment(host: Fragment, fragment: Fragment) = host.removeFragment(fragment)

    /**
     * Overloads are chosen by argument types: a Boolean? selects the direction-aware remove, which
     * also shows the neighbour.
     */
    @JvmName("removeFragmentPlain7")
    fun removeFragment(host: Fragment, fragment: Fragment, isAnimationOut: Boolean?) =
        host.removeFragment(fragment, isAnimationOut)

    /**
     * Two animation ints select the int-animation remove, which also shows the neighbour.
     */
    @JvmName("removeFragmentPlain8")
    fun removeFragment(host: Fragment, fragment: Fragment, @AnimRes animationIn: Int, @AnimRes animationOut: Int) =
        host.removeFragment(fragment, animationIn, animationOut)

    /**
     * Removes from the activity's manager with only the direction-aware exit animation; no
     * neighbour is shown.
     */
    @JvmName("removeFragmentPlain9")
    fun removeFragment(activity: FragmentActivity, fragment: Fragment, isAnimationOut: Boolean?) =
        activity.removeFragment(fragment, isAnimationOut)

    @JvmName("replaceChildFragmentPlain10")
    fun replaceChildFragment(
        host: Fragment, fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = host.replaceChildFragment(fragment, frameId, tag, animationIn, animationOut)

    /**
     * The parent variants called here use the default fade-out exit and no enter animation.
     */
    @JvmName("addParentFragmentPlain11")
    fun addParentFragment(host: Fragment, fragment: Fragment, frameId: Int, tag: String? = null) =
        host.addParentFragment(fragment, frameId, tag)

    @JvmName("replaceParentFragmentPlain12")
    fun replaceParentFragment(host: Fragment, fragment: Fragment, frameId: Int, tag: String? = null) =
        host.replaceParentFragment(fragment, frameId, tag)

    /**
     * Opens a sub-page of a tab: replaces frameId in the host's parent manager with a slide-in and
     * records it on the back stack, so back returns to the host. rootView, when given, is hidden
     * under the new page; isShowBottomBtn shows or hides the activity's bottom bar right away
     * (the new page's own isShowBottomButton applies again once its view is created).
     */
    @JvmName("replaceFragmentPlain13")
    fun replaceFragment(
        host: Fragment, fragment: Fragment, frameId: Int, rootView: View?, isShowBottomBtn: Boolean
    ) {
        // rootView is hidden at once, while the commit below only schedules the transaction.
        rootView?.visibility = View.GONE
        (host.activity as? BaseActivity)?.showBottomButton(Pair(isShowBottomBtn, true))
        val direction = host.resources.configuration.layoutDirection
        // The slide is always the true pair for the current direction, and the replace carries no
        // tag.
        host.parentFragmentManager.inTransaction(animIn(direction, true), animOut(direction, true)) {
            addToBackStack(null); replace(frameId, fragment)
        }
    }

    /** The entering animation the direction-aware helpers use: null means none. */
    @AnimRes
    private fun animIn(layoutDirection: Int, isAnimationIn: Boolean?): Int = when (layoutDirection) {
        // Example: LTR with true gives slide_in_right, RTL with true gives slide_in_left, and
        // false swaps them; setCustomAnimations treats 0 as no animation.
        View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
        View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
    }

    /** The leaving animation matching animIn. */
    @AnimRes
    private fun animOut(layoutDirection: Int, isAnimationIn: Boolean?): Int = when (layoutDirection) {
        // LTR with true gives slide_out_left to go with animIn's slide_in_right, false gives
        // slide_out_right, and RTL swaps them.
        View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
        View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
    }
}
