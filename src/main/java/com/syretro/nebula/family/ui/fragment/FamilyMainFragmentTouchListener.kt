/*
 * Handles popup touches. With classId 0 it delegates to FamilyMainFragment.onPopupTouch, and with
 * any other id it returns true, consuming the touch.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.MotionEvent
import android.view.View

class FamilyMainFragmentTouchListener(private val classId: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        return when (classId) {
            0 -> FamilyMainFragment.onPopupTouch(v, e)
            else -> true
        }
    }
}
