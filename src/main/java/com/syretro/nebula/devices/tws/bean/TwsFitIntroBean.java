/*
 * Immutable triple of Android resource ids (image, title and description) for an intro entry,
 * compared and hashed by value.
 */
package com.syretro.nebula.devices.tws.bean;

public final class TwsFitIntroBean {

    public final int imageResId;
    public final int titleResId;
    public final int descriptionId;

    /**
     * The ids are stored without checking that they refer to existing resources.
     */
    public TwsFitIntroBean(int imageResId, int titleResId, int descriptionId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descriptionId = descriptionId;
    }

    @Override
    public final int hashCode() {
        // Combines the ids with the 31-multiplier pattern. For ids 1, 2 and 3 it gives 1, then
        // 31*1+2=33, then 31*33+3=1026.
        int __result = Integer.hashCode(imageResId);
        __result = 31 * __result + Integer.hashCode(titleResId);
        __result = 31 * __result + Integer.hashCode(descriptionId);
        return (__result);
    }

    @Override
    public final String toString() {
        return ("TwsFitIntroBean(imageResId=" + imageResId + ", titleResId=" + titleResId + ", descriptionId=" + descriptionId + ")");
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return (true);
        if (!(o instanceof TwsFitIntroBean)) return (false);
        final TwsFitIntroBean __lhs = (TwsFitIntroBean) o;
        // Two beans are equal only when all three ids match.
        return ((imageResId == __lhs.imageResId) && (titleResId == __lhs.titleResId) && (descriptionId == __lhs.descriptionId));
    }
}
