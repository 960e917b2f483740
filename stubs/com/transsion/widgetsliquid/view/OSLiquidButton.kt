package com.transsion.widgetsliquid.view

import android.content.Context
import android.util.AttributeSet
import com.transsion.widgetsliquid.effect.OSLiquidContainerRootLayout

/**
 * A liquid OS button (the search bar's and tool bar's icons): a liquid container holding its icon.
 */
open class OSLiquidButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OSLiquidContainerRootLayout(context, attrs)
