/*
 * Feeds a nullable count into a BadgeView, and a null count shows as zero.
 */
package com.syretro.nebula.librarybase.base.adapter

import com.transsion.widgetslib.view.BadgeView

internal class RedPointNumberObserver(private val view: BadgeView) : (Int?) -> Unit {

    override fun invoke(num: Int?) {
        view.setNum(num ?: 0)
    }
}
