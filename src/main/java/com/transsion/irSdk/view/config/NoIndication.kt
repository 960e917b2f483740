package com.transsion.irSdk.view.config

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode

/**
 * An indication that draws only the content, so presses show no ripple or highlight. One shared
 * instance serves every caller.
 */
class NoIndication private constructor() : IndicationNodeFactory {
    companion object {
        @JvmField
        val INSTANCE = NoIndication()
    }

    class NoIndicationInstance : Modifier.Node(), DrawModifierNode {
        override fun ContentDrawScope.draw() {
            drawContent()
        }
    }

    override fun create(interactionSource: InteractionSource): DelegatableNode = NoIndicationInstance()

    override fun hashCode() = -1

    override fun equals(other: Any?) = other === this
}
