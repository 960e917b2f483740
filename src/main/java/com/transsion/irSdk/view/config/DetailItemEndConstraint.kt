/*
 * Pins the arrow image to the parent's top-end corner. As an object, its single instance is shared
 * by every item.
 */
package com.transsion.irSdk.view.config

import androidx.constraintlayout.compose.ConstrainScope

@PublishedApi
internal object DetailItemEndConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.end.linkTo(parent.end)
        constrainAs.top.linkTo(parent.top)
    }
}
