/*
 * Orders either RcBrandRemoteMap entries or Object[] brand rows, with classId choosing the rule.
 * Modes 0 and 1 compare maps by rank, then by numeric remote id. Mode 2 compares rows by index 4,
 * then by index 0, and any other mode compares rows by index 0 alone. The Object overload casts by
 * mode, so each comparator may only see the element type its mode expects.
 */
package peace.org.tm.ctrl;

import android.util.Log;

import java.util.Comparator;

import peace.org.db.dto.RcBrandRemoteMap;

public final class RemoteMapComparator implements Comparator {

	public final int classId;

	public RemoteMapComparator(final int arg0) {
		super();
		this.classId = arg0;
	}

	// Orders by rank, then by numeric remote id
	public final int compare(final RcBrandRemoteMap a, final RcBrandRemoteMap b) {
		switch (classId) {
		case 0: {
			int i = a.getRank() - b.getRank();

			if (i == 0) {
				try {
					// If reading a remote id throws, the error is logged and i stays 0, so the
					// pair counts as equal.
					i = a.getRemoteIdInt() - b.getRemoteIdInt();
				} catch (final Exception e) {
					Log.e("error", "getRcBrandRemoteMap compare error", e);
				}
			}

			return i;
		}
		default: {
			int i = a.getRank() - b.getRank();

			if (i == 0) {
				try {
					i = a.getRemoteIdInt() - b.getRemoteIdInt();
				} catch (final Exception e) {
					Log.e("error", "getRcBrandRemoteMap compare error", e);
				}
			}

			return i;
		}
		}
	}

	@Override
	public final int compare(final Object a, final Object b) {
		switch (classId) {
		case 0:
			return compare((RcBrandRemoteMap) a, (RcBrandRemoteMap) b);
		case 1:
			return compare((RcBrandRemoteMap) a, (RcBrandRemoteMap) b);
		case 2:
			return compare((Object[]) a, (Object[]) b);
		default:
			return compare((Object[]) a, (Object[]) b);
		}
	}

	public final int compare(final Object[] a, final Object[] b) {
		switch (classId) {
		case 2: {
			// Index 4 is the sort order set by addBrandRow. Rows (7, order 2) and (3, order 2) tie
			// on order, giving 7 - 3 = 4, so brand 3 sorts first.
			final int val1 = (Integer) a[4];
			final int val2 = (Integer) b[4];
			final int val3 = val1 == val2 ? ((Integer) a[0]).intValue() - ((Integer) b[0]).intValue() : val1 - val2;

			return val3;
		}
		default:
			return ((Integer) a[0]).intValue() - ((Integer) b[0]).intValue();
		}
	}
}
