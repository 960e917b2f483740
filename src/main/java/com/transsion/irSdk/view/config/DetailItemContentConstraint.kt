/*
 * Constraint block for the title column. It always pins the column to the parent's top-start
 * corner. Only when content is null does it also fix the end and fill the width. Otherwise the end
 * stays free, and the content text's constraint ties its start to the title's end.
 */
package com.transsion.irSdk.view.config

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

@PublishedApi
internal class DetailItemContentConstraint(
    @JvmField
    val content: String?,
    @JvmField
    val clickCallback: Function0<Unit>?,
    @JvmField
    val clickWidget: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.start.linkTo(parent.start)
        constrainAs.top.linkTo(parent.top)
        // Without a content text the title stretches up to the arrow or the parent's end.
        if (content == null) {
            constrainAs.end.linkTo(
                if (clickCallback == null) {
                    parent.end
                } else clickWidget.start
            )
            // fillToConstraints stretches the width to exactly the span between start and the
            // chosen end. The title therefore cannot reach past the arrow or the parent's end.
            constrainAs.width = Dimension.fillToConstraints
        }
    }
}
