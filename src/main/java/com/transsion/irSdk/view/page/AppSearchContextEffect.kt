/*
 * Body for a Compose DisposableEffect that stores the activity's application context in
 * AppSearchManager.appContext. It hands back AppSearchContextDisposeResult, which does nothing on
 * dispose, so the stored context stays set after the effect leaves composition.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.transsion.irSdk.utils.AppSearchManager

internal class AppSearchContextEffect(mActivity: Activity) : (DisposableEffectScope) -> DisposableEffectResult {
    private val mActivity = mActivity

    override fun invoke(`$this$DisposableEffect`: DisposableEffectScope): DisposableEffectResult {
        var `$this$DisposableEffect` = `$this$DisposableEffect`
        run {
            `$this$DisposableEffect`.let { notNullParam ->
                AppSearchManager.appContext = mActivity.applicationContext
                return AppSearchContextDisposeResult()
            }
        }
    }
}
