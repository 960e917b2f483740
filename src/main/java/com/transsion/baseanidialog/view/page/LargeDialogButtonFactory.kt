/*
 * Builds a new button in the big contained style, sized full width and content height, and fills
 * it from the source entity. A click reports the current dialog state to the config's callback as
 * a button event.
 */
package com.transsion.baseanidialog.view.page

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.runtime.MutableState
import com.syretro.nebula.R
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargeSourceEntity

internal class LargeDialogButtonFactory(
    private val resourceEntity: LargeSourceEntity,
    private val largeConfigEntity: LargeConfigEntity,
    private val state: MutableState<BaseState>
) : (Context) -> Button {
    override fun invoke(context: Context): Button {
        // The style is applied through a themed context, so theme attributes resolved while the
        // button is built come from that style.
        return Button(
            ContextThemeWrapper(context, R.style.OS_Widget_Button_Contained_Big_Double),
            null,
            R.style.OS_Widget_Button_Contained_Big_Double,
        ).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度占满父容器
                ViewGroup.LayoutParams.WRAP_CONTENT   // 高度由内容决定
            )
            text = resourceEntity.buttonText
            visibility = if (resourceEntity.buttonVisibility) {
                android.view.View.VISIBLE
            } else {
                android.view.View.INVISIBLE
            }
            isEnabled = resourceEntity.buttonEnable
            setOnClickListener {
                // state.value is read when the click happens, so the callback gets the state at
                // that moment, not the state when the button was built.
                largeConfigEntity.callback.onClick(state.value, ClickEvent.EVENT_BUTTON)
            }
        }
    }
}
