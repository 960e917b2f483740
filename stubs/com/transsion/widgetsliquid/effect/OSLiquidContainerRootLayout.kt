package com.transsion.widgetsliquid.effect

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of a liquid OS container (a search field's or a tool bar's): a frame for its children.
 */
open class OSLiquidContainerRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
