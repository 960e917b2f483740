/*
 * Returns, from each get call, the result of one no-argument static ClusterInfoMapping method,
 * chosen by an integer supplied once to the constructor and matched in a switch. Several ids
 * resolve to the same method, which lets a single class back many suppliers. The choice depends
 * only on the final field, so a given instance never changes target. Ids 15 to 28 and any unlisted
 * id all lead to one shared method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to the ClusterInfoMapping lambda picked by $r8$classId.
public final class ClusterInfoMapping$$ExternalSyntheticLambda9 implements Supplier {
    /**
     * Final, so the dispatch key is fixed for the instance; it is public but cannot be reassigned.
     */
    public final int $r8$classId;

    /**
     * Takes any int; ids outside 0 to 28 are not rejected but fall to the default branch in get.
     */
    public ClusterInfoMapping$$ExternalSyntheticLambda9(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Implements the raw Supplier, so the value comes back as Object and any narrowing cast is
     * left to the caller.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: id 0 calls vTfXYhrMJJEqy6Um3Ap1q9IuzKU, while ids 1 to 4 call
        // 679db0aNcpG48KFfm2HGyJGmV5E, the method ClusterInfoMapping$$ExternalSyntheticLambda8
        // uses for 28 and for its default.
        switch (this.$r8$classId) {
            case 0:
                return ClusterInfoMapping.$r8$lambda$vTfXYhrMJJEqy6Um3Ap1q9IuzKU();
            case 1:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
            case 2:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
            case 3:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
            case 4:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
            // Ids 5 through 8 each route to a separate method, one per id, and 10, 13 and 14 do
            // likewise, while 9, 11 and 12 share the common target.
            case 5:
                return ClusterInfoMapping.$r8$lambda$1HDFVqUa8uRagzSOcUEr2Q2azY8();
            case 6:
                return ClusterInfoMapping.$r8$lambda$eUjbPcZjiTI4ILE_2GpmsFEmwqg();
            case 7:
                return ClusterInfoMapping.$r8$lambda$_652f0Prm3JgajNa_HslKPA4VgE();
            case 8:
                return ClusterInfoMapping.$r8$lambda$jtZbCthu2LUXVvDrMEXgHixy49Y();
            case 9:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 10:
                return ClusterInfoMapping.$r8$lambda$YOlWoejBqlqOexPf0_ZvNm5cQvA();
            case 11:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 12:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 13:
                return ClusterInfoMapping.$r8$lambda$rspWhJ_reJpFG7Zwn8zfZ7H1Y8o();
            case 14:
                return ClusterInfoMapping.$r8$lambda$Y6jQdODZ9aQjCybB2BfsXRn28g0();
            case 15:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 16:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 17:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 18:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 19:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 20:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 21:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 22:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 23:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 24:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 25:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 26:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 27:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 28:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            // Any unlisted id, such as 29 or a negative value, reaches the same method as ids 15
            // to 28, so a new case changes behaviour only if it points somewhere else.
            default:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
        }
    }
}
