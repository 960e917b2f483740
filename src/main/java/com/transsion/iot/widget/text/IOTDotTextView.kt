/*
 * A TextView that, after the normal measure, shrinks an AT_MOST height to one line's share plus
 * padding. For multi-line text under an AT_MOST width, it replaces the text with its first line,
 * trimmed and wrapped in the iot_text_with_dot string. It then sizes the width to fit that text.
 */
package com.transsion.iot.widget.text

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import com.syretro.nebula.R

class IOTDotTextView : TextView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthModelResult = MeasureSpec.getMode(widthMeasureSpec)
        var heightModelResult = MeasureSpec.getMode(heightMeasureSpec)

        var widthResult = MeasureSpec.getSize(widthMeasureSpec)
        var heightResult = MeasureSpec.getSize(heightMeasureSpec)
        Log.d(TAG, "measuredHeight=${measuredHeight}")
        // 处理高度
        if (heightModelResult == MeasureSpec.AT_MOST) {
            // The height is the average line height plus vertical padding, e.g. measuredHeight 120
            // over 3 lines gives 40, and 8 top plus 8 bottom padding gives 56.
            heightResult = ((measuredHeight / lineCount) + paddingTop) + paddingBottom
        }
        if (widthModelResult == MeasureSpec.AT_MOST) {
            if (lineCount > 1) {
                val lineEnd = layout.getLineEnd(0)
                // Number of trailing characters of the first line to replace with the dot suffix
                val dotIndex = if (lineEnd < 3) {
                    0
                } else {
                    // Formatting with an empty argument leaves only the template's own characters,
                    // and the trimmed tail is measured against their width.
                    val dotNumStr = resources.getString(R.string.iot_text_with_dot, "")
                    val dotNumWidth = paint.measureText(dotNumStr)
                    var i = 1
                    var width = 0F
                    // The loop measures the last one and then the last two characters of the first
                    // line. The returned i is one past the count measured, so dotIndex is 2 when
                    // one character is already as wide as the suffix, and 3 otherwise.
                    while (i < 3 && dotNumWidth > width) {
                        width = paint.measureText(text, lineEnd - i, lineEnd)
                        i++
                    }
                    i
                }
                if (dotIndex >= 1) {
                    Log.d(TAG, "dotIndex=$dotIndex")
                    // This keeps the first line minus dotIndex characters, e.g. lineEnd 10 and
                    // dotIndex 2 keep characters 0 to 7.
                    val textStr = text.subSequence(0, lineEnd - dotIndex).toString()
                    val dotTextStr = resources.getString(R.string.iot_text_with_dot, textStr)
                    setText(dotTextStr)
                }
            }
            // The width is measured from the text now set, as a single run, plus start and end
            // padding.
            widthResult = paint.measureText(text.toString()).toInt() + paddingStart + paddingEnd
        }
        setMeasuredDimension(widthResult, heightResult)
    }

    companion object {
        private const val TAG = "IOTDotTextView"
    }
}
