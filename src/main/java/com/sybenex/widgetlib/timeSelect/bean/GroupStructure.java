/*
 * Describes one group of a grouped list: whether it has a header and a footer and how many
 * children it holds. Equality, hashing and text use all three fields.
 */
package com.sybenex.widgetlib.timeSelect.bean;

public final class GroupStructure {

    public boolean hasHeader; // 是否具有头部
    public boolean hasFooter; // 是否具有尾部
    public int childrenCount; //  子项的数量

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupStructure)) return false;
        GroupStructure groupStructure = (GroupStructure) other;
        if (!(this.hasHeader == groupStructure.hasHeader)) return false;
        if (!(this.hasFooter == groupStructure.hasFooter)) return false;
        if (!(this.childrenCount == groupStructure.childrenCount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        // Worked example: header true, footer false, 5 children gives 31*1 = 31, then 31*(31+0) =
        // 961, then 961+5 = 966, since Integer.hashCode returns the value itself.
        int result = prime * (this.hasHeader ? 1 : 0);
        result = prime * (result + (this.hasFooter ? 1 : 0));
        return result + Integer.hashCode(this.childrenCount);
    }

    @Override
    public String toString() {
        return "GroupStructure(hasHeader=" + this.hasHeader + ", hasFooter=" + this.hasFooter + ", childrenCount=" + this.childrenCount + ")";
    }
}
