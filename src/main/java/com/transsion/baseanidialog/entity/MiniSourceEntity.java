/*
 * Immutable value pairing an image object with a title. subTitle is fixed to the empty string by
 * the only constructor, so equality and hashing in practice vary only by image and title.
 */
package com.transsion.baseanidialog.entity;

import oneid.Intrinsics;

public final class MiniSourceEntity {
    public final Object image;
    public final String title;
    public final String subTitle;

    public MiniSourceEntity(Object image, String title) {
        this.image = image;
        this.title = title;
        // Every instance shares this value, so the subTitle comparison in equals never tells two
        // instances apart.
        this.subTitle = "";
    }

    @Override
    public final int hashCode() {
        int result = image == null ? 0 : image.hashCode();
        // image is null-guarded but title is not, so a null title throws NullPointerException
        // here.
        result = 31 * result + title.hashCode();
        result = 31 * result + subTitle.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "MiniSourceEntity(image=" + image + ", title=" + title + ", subTitle=" + subTitle + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MiniSourceEntity)) return false;

        MiniSourceEntity that = (MiniSourceEntity) other;

        if (!Intrinsics.areEqual(image, that.image)) return false;
        if (!Intrinsics.areEqual(title, that.title)) return false;
        if (!Intrinsics.areEqual(subTitle, that.subTitle)) return false;

        return true;
    }
}
