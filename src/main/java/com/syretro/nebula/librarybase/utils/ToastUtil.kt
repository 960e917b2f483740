/*
 * Shows a custom toast with a message and the app's icon, and can be called from any thread. Every
 * entry point switches to the application context and ends in showForce with a string, which drops
 * empty text and moves the work to the main looper. showToastDirectly then builds the toast and,
 * 500 ms later, inflates common_toast_custom, fills it and shows it. Errors are only logged, so a
 * caller never learns whether a toast appeared.
 */
package com.syretro.nebula.librarybase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.syretro.nebula.R

object ToastUtil {

    val TAG = "ToastUtil"

    fun show(context: Context, stringId: Int) {
        val app = context.applicationContext
        showForce(app, stringId)
    }

    fun showForce(context: Context, stringId: Int) {
        val app = context.applicationContext
        // Resolves the resource id to text before handing off, so an unknown id throws here, on
        // the caller's thread.
        val string = context.applicationContext.getString(stringId)
        showForce(app, string)
    }

    fun show(context: Context, string: String) {
        val app = context.applicationContext
        showForce(app, string)
    }

    /** Like show: the custom toast has a single length. */
    fun showLong(context: Context, string: String) = show(context, string)

    fun showForce(context: Context, string: String) {
        if (TextUtils.isEmpty(string)) {
            return
        }
        val looper = Looper.myLooper()
        // Off the main thread, the work is posted to the main looper, so the toast is always
        // created and shown there.
        if (looper == Looper.getMainLooper()) {
            LogUtil.i("$TAG myLooper:MainLooper")
            showToastDirectly(context,string)
        } else {
            LogUtil.i("$TAG myLooper:Handler")
            Handler(Looper.getMainLooper()).post { showToastDirectly(context,string) }
        }
    }

    @SuppressLint("ShowToast")
    private fun showToastDirectly(context: Context, message: String){
        val app = context.applicationContext
        try {
            val toast = Toast.makeText(app, message, Toast.LENGTH_SHORT)
            // The view is inflated and the toast shown 500 ms after this call, not immediately. A
            // failure inside this block is caught and logged by the inner catch, not the outer
            // one.
            Handler(Looper.getMainLooper()).postDelayed({

                try {

                    val inflater = LayoutInflater.from(app)
                    val view = inflater.inflate(R.layout.common_toast_custom, null)

                    // Set text
                    val textView: TextView = view.findViewById<TextView>(R.id.toast_message)!!
                    textView.text = message

                    // Try to set app icon
                    val iconView: ImageView = view.findViewById<ImageView>(R.id.toast_icon)!!
                    try {
                        val appIcon = app.packageManager.getApplicationIcon(app.packageName)
                        iconView.setImageDrawable(appIcon)
                    }catch (e: Exception) {
                        // Hide the icon if it can't be loaded
                        iconView.visibility = View.GONE
                    }

                    // The custom view replaces the layout from makeText, so the message is shown
                    // only through toast_message.
                    toast.view = view
                    toast.show()

                    LogUtil.i("$TAG Custom toast shown successfully")
                } catch (e: Exception) {
                    LogUtil.e("$TAG Custom toast failed: ${e.message}")
                }
            }, 500)
        } catch (e: Exception) {
            LogUtil.e("$TAG showToastDirectly error: ${e.message}")
        }
    }
}
