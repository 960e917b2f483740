/*
 * Wraps a ValueAnimator with a 250 ms duration; isReversed flips on every reverse call, so it
 * tracks the current play direction.
 */
package com.transsion.widgetslib.widget

import android.animation.ValueAnimator

class FobAnimDelegate(val animator: ValueAnimator) {

    var isReversed = false

    init {
        animator.duration = 250
    }

    fun cancel() {
        animator.cancel()
    }

    fun isRunning(): Boolean {
        return animator.isRunning
    }

    fun reverse() {
        isReversed = !isReversed
        animator.reverse()
    }
}
