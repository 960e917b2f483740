package com.syretro.nebula.family.ui.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.transsion.widgetslib.view.swipmenu.OSSwipeMenuLayout

/**
 * The menu view of a swipeable row (given to OSSwipeMenuLayout.setMenuCreator). A subclass fills
 * it in [create], which runs once when the creator is built; [width] fixes the menu's width.
 */
abstract class SwipeMenuCreator(
    menuGravity: Int,
    val menuLayout: OSSwipeMenuLayout,
    val holder: RecyclerView.ViewHolder
) : LinearLayout(menuLayout.context) {

    /** The menu's width in pixels; 0 leaves it to the layout params. */
    var width: Int = 0
        @JvmName("getMenuWidth") get
        @JvmName("setMenuWidth") set(value) {
            field = value
            requestLayout()
        }

    init {
        gravity = menuGravity
        create(this)
    }

    /** Adds the menu's content to [menuView] (this creator) and sets its size. */
    abstract fun create(menuView: View?)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpec = if (width > 0) {
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
