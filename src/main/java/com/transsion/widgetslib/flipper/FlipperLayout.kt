/*
 * A LinearLayout that feeds lists of drawables or drawable resource IDs to a RecyclerView adapter
 * and can play a fake drag animation. Both drawable setters pass setAdapter a factory for a
 * DefaultAdapter, and fakeDragPage routes animation frames through animateFakeDrag.
 */
package com.transsion.widgetslib.flipper

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

public open class FlipperLayout protected constructor(context: Context): LinearLayout(context) {

    private val alphaInpt: PathInterpolator by lazy {
        PathInterpolator(0.33f, 0.0f, 0.66f, 1.0f)
    }

    private val shiftInpt: PathInterpolator by lazy {
        // Unlike alphaInpt, its second control point sits at x = 0.1, so most of the change
        // happens early in the animation.
        PathInterpolator(0.2f, 0.0f, 0.1f, 1.0f)
    }

    private val onTouchListener: View.OnTouchListener by lazy {
        View.OnTouchListener { _, _ ->
            TODO()
        }
    }

    fun fakeDragPage() {
        animateFakeDrag { _: ValueAnimator? ->
            TODO()
        }
    }

    fun setDrawableList(drawableList: List<Drawable>) {
        // Passed as a factory, so setAdapter controls when the adapter is built.
        setAdapter {
            DefaultAdapter(drawableList)
        }
    }

    fun setDrawableResList(drawableResList: List<Int>) {
        setAdapter {
            DefaultAdapter(drawableResList)
        }
    }

    // Runs the fake drag animation, reporting each animation frame to onUpdate.
    private fun animateFakeDrag(onUpdate: (ValueAnimator?) -> Unit) {
        TODO()
    }

    // Installs the adapter built by createAdapter.
    private fun setAdapter(createAdapter: () -> RecyclerView.Adapter<*>) {
        TODO()
    }
}
