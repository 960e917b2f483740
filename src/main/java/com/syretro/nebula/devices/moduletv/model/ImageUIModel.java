/*
 * Media model for an image whose equality and hash code rest only on its own url field. That field
 * starts out equal to the inherited uri.
 */
package com.syretro.nebula.devices.moduletv.model;

import oneid.Intrinsics;

public final class ImageUIModel extends MediaUIModel {

    /**
     * This field is separate from the inherited uri: setUri does not change it, so the two can
     * drift apart after construction.
     */
    public String url;

    @Override
    public String toString() {
        return new StringBuilder("ImageUIModel(url=").append(this.url).append(")").toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageUIModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, ((ImageUIModel) obj).url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode is called directly on url, so a url set to null would throw
        // NullPointerException here.
        return this.url.hashCode();
    }

    public ImageUIModel(String url) {
        super(url);
        this.url = url;
    }
}
