/*
 * Holds an integer fixed at construction and, on each get, routes it through a switch to one of
 * several no-argument static ClusterInfoMapping methods, returning that method's result unchanged.
 * Many ids map to the same target, so one class stands in for many distinct suppliers without a
 * separate class per target. Because get consults only the final field, each instance keeps
 * calling one target for its whole life.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to the ClusterInfoMapping lambda picked by $r8$classId.
public final class ClusterInfoMapping$$ExternalSyntheticLambda8 implements Supplier {
    /**
     * Public and final: readable by other code, written only by the constructor.
     */
    public final int $r8$classId;

    /**
     * No validation is done: every int is accepted, and values above 28 or below 0 are handled by
     * the default branch of get.
     */
    public ClusterInfoMapping$$ExternalSyntheticLambda8(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Declared on the raw Supplier type, so the result is an Object and the caller supplies any
     * cast.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: id 6 calls z_PBd4sNC7WFdLQq2cfZidvXLc8, ids 7 and 8 both call
        // y_u2RldkZBF7lfeFEuqFSpxPQj8, and ids 11 to 13 all call 4Ut9J2DMMGr3L1uWdzT3ovpBoGQ.
        switch (this.$r8$classId) {
            case 0:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 1:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 2:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 3:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 4:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 5:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 6:
                return ClusterInfoMapping.$r8$lambda$z_PBd4sNC7WFdLQq2cfZidvXLc8();
            case 7:
                return ClusterInfoMapping.$r8$lambda$y_u2RldkZBF7lfeFEuqFSpxPQj8();
            case 8:
                return ClusterInfoMapping.$r8$lambda$y_u2RldkZBF7lfeFEuqFSpxPQj8();
            case 9:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 10:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 11:
                return ClusterInfoMapping.$r8$lambda$4Ut9J2DMMGr3L1uWdzT3ovpBoGQ();
            case 12:
                return ClusterInfoMapping.$r8$lambda$4Ut9J2DMMGr3L1uWdzT3ovpBoGQ();
            case 13:
                return ClusterInfoMapping.$r8$lambda$4Ut9J2DMMGr3L1uWdzT3ovpBoGQ();
            case 14:
                return ClusterInfoMapping.$r8$lambda$t7g76jFiSEHlerJJozrMtOTHEB0();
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
            // Ids 22 and 24 to 26 each reach a target found nowhere else in this switch, while 23
            // between them returns to the common one.
            case 22:
                return ClusterInfoMapping.$r8$lambda$jPv1Zi_FWj7Z9Ci9K2H7z525PT8();
            case 23:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 24:
                return ClusterInfoMapping.$r8$lambda$qptPcp_IAHQ_7j6kRx8JLNlqKNA();
            case 25:
                return ClusterInfoMapping.$r8$lambda$8__Ts2I55B1nJ7FzkD8O6OhO9nM();
            case 26:
                return ClusterInfoMapping.$r8$lambda$wvo9R0El5Ne85IAjUwgept7H_ek();
            case 27:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 28:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
            // Unlisted ids, for instance 29, get the same target as 28 rather than the one most
            // ids here use; that same method also serves ids 1 to 4 of
            // ClusterInfoMapping$$ExternalSyntheticLambda9.
            default:
                return ClusterInfoMapping.$r8$lambda$679db0aNcpG48KFfm2HGyJGmV5E();
        }
    }
}
