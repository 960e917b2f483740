package com.transsion.irSdk.view.config;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import kotlin.jvm.internal.Intrinsics;

/**
 * An indication that draws only the content, so presses show no ripple or highlight. One shared
 * instance serves every caller.
 */
public final class NoIndication implements Indication {
    public static final NoIndication INSTANCE = new NoIndication();

    public static final class NoIndicationInstance implements IndicationInstance {
        public static final NoIndicationInstance INSTANCE = new NoIndicationInstance();

        @Override // androidx.compose.foundation.IndicationInstance
        public final void drawIndication(ContentDrawScope contentDrawScope) {
            Intrinsics.checkNotNullParameter(contentDrawScope, "<this>");
            ((LayoutNodeDrawScope) contentDrawScope).drawContent();
        }
    }

    @Override // androidx.compose.foundation.Indication
    public final IndicationInstance rememberUpdatedInstance(InteractionSource interactionSource, Composer composer) {
        Intrinsics.checkNotNullParameter(interactionSource, "interactionSource");
        ((ComposerImpl) composer).startReplaceableGroup(-593233743);
        NoIndicationInstance noIndicationInstance = NoIndicationInstance.INSTANCE;
        ((ComposerImpl) composer).end(false);
        return noIndicationInstance;
    }
}
