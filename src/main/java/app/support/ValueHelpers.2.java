package app.support;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;

import java.util.ArrayList;

/**
 * The member R8 merged into ValueHelpers from the measurement library's internals (zzbl is
 * package-private there, so it cannot compile outside the library); ValueHelpers keeps the rest.
 */
public abstract class ValueHelpers {

    /**
     * The element is read only after the zzh call has seen the list; an index outside 0..size-1
     * throws IndexOutOfBoundsException.
     */
    public static Object getListItem(zzbl type, int i, ArrayList arrayList,
                                     int index) {
        zzh.zzh(type.name(), i, arrayList);
        return arrayList.get(index);
    }

}
