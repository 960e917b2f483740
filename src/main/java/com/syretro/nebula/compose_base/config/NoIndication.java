/*
 * Supplies a Compose Indication that hands every clickable the same no-op instance, so
 * interactions draw nothing extra.
 */
package com.syretro.nebula.compose_base.config;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;

import oneid.Intrinsics;

/**
 * Indication that draws no visual feedback on interaction.
 */
public final class NoIndication implements Indication {
    public static final NoIndication INSTANCE = new NoIndication();

    @Override
    public IndicationInstance rememberUpdatedInstance(InteractionSource interactionSource, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(interactionSource, "interactionSource");
        // The start and end group calls must stay paired around the body. The instance is the same
        // singleton for every interaction source and changed value, so nothing needs remembering.
        composer.startReplaceableGroup(-739147112);
        NoIndication$NoIndicationInstance instance = NoIndication$NoIndicationInstance.INSTANCE;
        composer.endReplaceableGroup();
        return instance;
    }
}
