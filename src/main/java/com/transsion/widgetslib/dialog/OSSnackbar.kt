/*
 * Defines a dialog nested in an interface that lazily builds its text view, button, a
 * DelayDismissRunnable created with the dialog, and a main-looper Handler.
 */
package com.transsion.widgetslib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView

interface OSSnackbar {
    class OSSnackbarDialog protected constructor(context: Context): Dialog(context){
        private val mTextView: TextView by lazy {
            TODO()
        }
        private val mButton: Button by lazy {
            TODO()
        }
        private val mDelayDismissRunnable: DelayDismissRunnable by lazy {
            DelayDismissRunnable(this)
        }
        /**
         * Bound to the main looper, so anything posted through it runs on the UI thread.
         */
        private val mHandler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

        class DelayDismissRunnable(osSnackBarDialog: OSSnackbarDialog) : Runnable {
            override fun run() {
                TODO()
            }
        }
    }
}
