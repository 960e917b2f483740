package com.transsion.baseanidialog.view.theme;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;

import oneid.Intrinsics;

public final class NoIndication implements Indication {
    public static final NoIndication INSTANCE = new NoIndication();

    @Override
    public final IndicationInstance rememberUpdatedInstance(InteractionSource interactionSource, Composer composer, int changed) {
        // Throws if interactionSource is null, even though it is never read.
        Intrinsics.checkNotNullParameter(interactionSource, "interactionSource");
        // This start must stay paired with endReplaceableGroup below. Its key must stay constant
        // so recompositions match the same group.
        composer.startReplaceableGroup(-293826348);
        // Every caller gets the same stateless instance, so no per-interaction state is kept.
        IndicationInstance indicationInstance = NoIndication$NoIndicationInstance.INSTANCE;
        composer.endReplaceableGroup();
        return indicationInstance;
    }
}
