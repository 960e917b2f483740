/*
 * Comparator over String values that orders each name by the position of its label, obtained from
 * the hub, within the hub's dialogView list, and breaks ties with a case-insensitive name
 * comparison. The constructor taking only a hub selects mode 0; the one with an extra argument
 * selects mode 1, which compare does not handle.
 */
package com.transsion.sort;

import app.support.ValueHelpers;

import router.RouterHub;

import java.util.ArrayList;
import java.util.Comparator;

public final class SortUtil$NameComparator implements Comparator {
    // 0 sorts by label position, then by name; any other id is unsupported
    public int classId;
    public final RouterHub hub;

    public SortUtil$NameComparator(RouterHub RouterHub,int classId) {
        this.classId = classId;
        this.hub = RouterHub;
    }

    public SortUtil$NameComparator(RouterHub RouterHub) {
        this(RouterHub, 0);
    }

    /**
     * The Object argument is ignored; only its presence chooses mode 1.
     */
    public SortUtil$NameComparator(RouterHub RouterHub, Object obj) {
        this(RouterHub, 1);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.classId) {
            case 0:
            String name1 = (String) o1;
            String name2 = (String) o2;
            RouterHub RouterHub = this.hub;
            String lable = RouterHub.getLable(name1);
            String lable2 = RouterHub.getLable(name2);
            // indexOf gives -1 for a label absent from the list, so names with unlisted labels
            // sort before every listed one.
            int indexOf = ((ArrayList) RouterHub.dialogView).indexOf(lable);
            int indexOf2 = ((ArrayList) RouterHub.dialogView).indexOf(lable2);
            // With label indices 2 and 5 the result is -3, placing the first name ahead; both
            // indices are at least -1, so the subtraction cannot overflow.
            return indexOf != indexOf2 ? indexOf - indexOf2 : name1.compareToIgnoreCase(name2);
            default:
                ValueHelpers.checkIsNull(o1);
                ValueHelpers.checkIsNull(o2);
                throw null;
        }
    }
}
