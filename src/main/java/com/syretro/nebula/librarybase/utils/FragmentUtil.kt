package com.syretro.nebula.librarybase.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syretro.nebula.R
import com.transsion.widgetslib.dialog.InputDialog
import com.transsion.widgetslib.dialog.PromptDialog

fun String.targetCounter(target: Char): Int {
    var count = 0

    for (c in this) {
        if (c == target) {
            count++
        }
    }
    return count
}


fun Long.toFileSize(): String {
    // Units step by 1024, so 1536 gives "1.50KB". String.format uses the default locale, so the
    // decimal separator can be a comma.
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
 * @receiver InputDialog
 * @return PromptDialog?
 */
fun InputDialog.sybeNexShow(): PromptDialog? {
    return try {
        val dialog = create()
        dialog.show()
        // Buttons are styled only after show(). Either one may be absent, hence the null checks.
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if(positive!=null){
            positive.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
            positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        val negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        if(negative!=null){
            negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        dialog.adjust()
        dialog
    } catch (e: WindowManager.BadTokenException) {
        LogUtil.e("error:${e.message}")
        null
    }
}

fun PromptDialog.Builder.sybeNexShow(
    negativeBtnColor: Int = context.resources.getColor(R.color.module_family_dialog_cancel),
    positiveBtnColor: Int = context.resources.getColor(R.color.primary_39F),
): PromptDialog? {
    return try {

        // Returns null without showing when the activity is finishing or the display is invalid. A
        // BadTokenException also yields null, so callers must handle null.
        if (context is Activity && (context as Activity).isFinishing) {
            return null
        }
        if (context.display?.isValid == false) {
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
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val deviceShape =
        (Build.VERSION.SDK_INT >= 30) && (context.resources.displayMetrics.heightPixels == windowManager.currentWindowMetrics.bounds.bottom)
    if (Build.VERSION.SDK_INT >= 30) {
        if (deviceShape) {
            // Applies only on API 30+, where currentWindowMetrics exists, and only when the
            // display height equals the window bottom.
            window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so the repositioning runs once, on the first
                    // layout.
                    window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    PhoneUtils.apply {
                        if (!PhoneUtils.isLargeScreen(context)) {
                            // With bottom gravity, y lifts the dialog from the bottom edge by the
                            // status bar height. Large screens keep the default placement.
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

fun Int.dp2px(context: Context): Int {
    // Adding 0.5 rounds positive values to the nearest pixel. 10 dp at density 2.75 is 27.5, which
    // is stored as 28.
    return (this * context.resources.displayMetrics.density + 0.5f).toInt()
}

fun Float.px2dp(context: Context): Float {
    return (this / context.resources.displayMetrics.density + 0.5).toFloat()
}

fun Long.getFileTime(): String {
    // Integer division drops the leftover milliseconds, so 1999 ms shows as "00:01".
    val second = this / 1000
    return second.getSecondFormat()
}

fun Long.getSecondFormat(): String {
    var durationStr = ""
    // 5 gives "00:05", 125 gives "02:05" and 3725 gives "01:02:05". Hours are not wrapped into
    // days, so 90061 gives "25:01:01".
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

fun ImageView.load(
    path: String,
    radius: Int = 1,
    @DrawableRes error: Int
) {
    // The same drawable serves as placeholder and error image. Cropping runs before rounding so
    // the corners match the final bounds, and radius is in pixels.
    Glide.with(this)
        .load(path)
        .placeholder(error)
        .error(error)
        .apply(
            RequestOptions().transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(radius)
                ), true
            )
        ).dontAnimate().thumbnail().into(this)
}
