package com.transsion.baseanidialog.view.launch

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.transsion.baseanidialog.entity.BaseConfigEntity
import java.lang.ref.WeakReference

/**
 * Shows the pop-up dialog of [mBaseConfigEntity] inside the app (the background preview), where no
 * overlay window is needed. The caller sets the config before starting the activity and clears it
 * when it finishes the activity.
 */
class LaunchDialogActivity : ComponentActivity() {

    companion object {
        @JvmField
        var mBaseConfigEntity: BaseConfigEntity? = null

        @JvmField
        var mActivityWeak: WeakReference<Activity>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configEntity = mBaseConfigEntity ?: run {
            finish()
            return
        }
        mActivityWeak = WeakReference(this)
        setContent { LaunchFloatWindow.FloatDialog(this, configEntity) }
    }
}
