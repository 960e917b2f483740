/*
 * Describes one group of a grouped list: whether it has a header and a footer and how many child
 * rows it holds, with value equality over those three fields.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.bean;

final public class GroupStructure {

	public boolean hasFooter;

	public boolean hasHeader;

	public int childrenCount;

	@Override
	public final int hashCode() {
		// Folds header, footer and count with multiplier 31; header true, footer false and 3
		// children give (1231 * 31 + 1237) * 31 + 3 = 1221341.
		return Integer.hashCode(childrenCount) + (Boolean.hashCode(hasFooter) + Boolean.hashCode(hasHeader) * 31) * 31;
	}

	@Override
	public final String toString() {
		boolean header = hasHeader;
		boolean footer = hasFooter;
		int count = childrenCount;
		StringBuilder sb = new StringBuilder("GroupStructure(hasHeader=");
		sb.append(header);
		sb.append(", hasFooter=");
		sb.append(footer);
		sb.append(", childrenCount=");
		sb.append(count);
		sb.append(')');
		return sb.toString();
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GroupStructure)) {
			return false;
		}
		GroupStructure groupStructure = (GroupStructure) obj;
		if (hasHeader != groupStructure.hasHeader) {
			return false;
		}
		if (hasFooter != groupStructure.hasFooter) {
			return false;
		}
		if (childrenCount != groupStructure.childrenCount) {
			return false;
		}
		return true;
	}
}
