/*
 * Declares a search bar exposing its type, context, view and text field, plus nullable animator
 * sets for starting and ending a search transition, optionally from a ratio and rectangle edge.
 */
package com.transsion.widgetslib.widget

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.EditText

interface ISearchBar {
    val type: Int
    val context: Context
    val searchBarView: View
    val editText: EditText

    fun startSearchForTransition(): AnimatorSet?

    fun endSearchForTransition(): AnimatorSet?

    fun startSearchForTransition(ratio: Float, rectStart: Float): AnimatorSet?

    fun endSearchForTransition(ratio: Float, rectEnd: Float): AnimatorSet?

    fun requireSearchAnimManagerTrans(transit:Boolean)
}
