/*
 * Constraint block for the content text. It spans from the title's end to the arrow's start, or to
 * the parent's end when there is no callback, and its top is aligned with the parent.
 */
package com.transsion.irSdk.view.config

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

@PublishedApi
internal class DetailItemTitleConstraint(
    @JvmField
    val titleWidget: ConstrainedLayoutReference,
    @JvmField
    val clickCallback: Function0<Unit>?,
    @JvmField
    val clickWidget: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(titleWidget.end)
        val parent = constrainAs.parent
        constrainAs.end.linkTo(
            if (clickCallback == null) {
                parent.end
            } else clickWidget.start
        )
        constrainAs.top.linkTo(parent.top)
        // fillToConstraints gives the text all the remaining width. With TextAlign.End, the text
        // then sits flush against the end link.
        constrainAs.width = Dimension.fillToConstraints
    }
}
