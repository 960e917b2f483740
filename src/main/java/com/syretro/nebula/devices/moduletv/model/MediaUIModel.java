/*
 * Abstract base holding one mutable media uri, which is passed through
 * Intrinsics.checkNotNullParameter both on construction and on every set.
 */
package com.syretro.nebula.devices.moduletv.model;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class MediaUIModel {

    @NotNull
    private String uri;

    public MediaUIModel(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
    }

    @NotNull
    public final String getUri() {
        return uri;
    }

    public final void setUri(@NotNull String uri) {
        Intrinsics.checkNotNullParameter(uri, "<set-?>");
        this.uri = uri;
    }

}
