/*
 * Dispatches from an integer set in the constructor to one static no-argument method of
 * ClusterReadMapping, handing back its result from get(). The id sits in a final field, and a
 * single switch reads it on every call. Apart from four ids with their own targets, the numbered
 * cases and the default all go to one shared method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/* Shared supplier that dispatches to one of the ClusterReadMapping lambdas selected by classId. */
public final class ClusterReadMappingSupplier34 implements Supplier {
    /**
     * Final, so one instance always dispatches the same way; a new id needs a new instance.
     */
    public final int classId;

    /**
     * No validation is done, and since the default matches most cases, an out-of-range id behaves
     * like most valid ones.
     */
    public ClusterReadMappingSupplier34(int classId) {
        this.classId = classId;
    }

    /**
     * The value comes back as Object from a raw Supplier and must be cast by the caller. This
     * class caches nothing, so the method runs again on every call.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.classId) {
            // Only ids 0, 1, 18 and 27 reach distinct methods. Every other id from 2 to 28, and
            // the default, calls $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, so for example ids 5 and
            // 500 produce the same call.
            case 0:
                return ClusterReadMapping.$r8$lambda$Q8V1lBJe_Z2WlTPTHCeCD7w1LT8();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$YCdoZx9cOqy2QPDt7AR7tUdGmtQ();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$O8rA5OIDSzTSSHzgHsPFFvFnjiU();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Any id outside 0–28 comes here and shares its target with cases such as 2 and 28.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
