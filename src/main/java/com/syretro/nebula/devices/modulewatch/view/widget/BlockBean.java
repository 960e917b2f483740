/*
 * Immutable pair of a colour and a duration, compared field by field, so two blocks with equal
 * values are equal and hash alike.
 */
package com.syretro.nebula.devices.modulewatch.view.widget;

public final class BlockBean {
    public final int color;
    public final int duration;

    public BlockBean(int color, int duration) {
        this.color = color;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "BlockBean(color=" + this.color + ", duration=" + this.duration + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BlockBean)) {
            return false;
        } else {
            BlockBean otherBean = (BlockBean) other;
            if (this.color != otherBean.color) {
                return false;
            } else {
                return this.duration == otherBean.duration;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.color);
        // Uses the usual 31-multiplier combination: color 1 and duration 2 give 1 * 31 + 2 = 33.
        result = result * 31 + Integer.hashCode(this.duration);
        return result;
    }
}
