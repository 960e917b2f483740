/*
 * Holds an integer fixed at construction and, on each get call, uses it to select one of several
 * no-argument static ClusterInfoMapping methods, returning whatever that method returns. One class
 * serves many Supplier uses: callers create instances with different ids, the switch maps each id
 * to its target, and many ids share the same target. Because the field is final and get reads
 * nothing else, a given instance calls the same target on every call.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to the ClusterInfoMapping lambda picked by $r8$classId.
public final class ClusterInfoMapping$$ExternalSyntheticLambda7 implements Supplier {
    public final int $r8$classId;

    /**
     * Accepts any int without a range check; ids outside 0 to 28 are not rejected here but fall
     * through to the default branch in get.
     */
    public ClusterInfoMapping$$ExternalSyntheticLambda7(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * The Supplier is raw, so get is typed Object, and callers that need a specific type must cast
     * the result to what the chosen ClusterInfoMapping method yields.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: an instance built with 12 calls ySlUv3869sFRQXBTQQim0TSShoQ and one built with
        // 13 calls 1dnFDFN1xvCWQQeOOYhMj1xLPSw; changing a case arm redirects every instance
        // created with that id.
        switch (this.$r8$classId) {
            case 0:
                return ClusterInfoMapping.$r8$lambda$xmbfew9OplLiFIq_tLDg41_DcU4();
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
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 7:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 8:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 9:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 10:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 11:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 12:
                return ClusterInfoMapping.$r8$lambda$ySlUv3869sFRQXBTQQim0TSShoQ();
            case 13:
                return ClusterInfoMapping.$r8$lambda$1dnFDFN1xvCWQQeOOYhMj1xLPSw();
            case 14:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 15:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
            case 16:
                return ClusterInfoMapping.$r8$lambda$xsPPVugr791jeMeyNwMAD8lrA6w();
            // Ids 17 to 22 and 24 to 28 share one target, while 23 alone is routed elsewhere, so
            // shifting ids in this range would move that single exception.
            case 17:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 18:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 19:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 20:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 21:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 22:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 23:
                return ClusterInfoMapping.$r8$lambda$9XYazxIACgpBGFE5PfSEB7eVgqQ();
            case 24:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 25:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 26:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 27:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            case 28:
                return ClusterInfoMapping.$r8$lambda$O0Ibe5_NYtsthmlE1eNQibOQtoA();
            // Any id not listed, such as 29 or -1, lands here and gets the same target as ids 1 to
            // 11, 14 and 15.
            default:
                return ClusterInfoMapping.$r8$lambda$CtbFViI_iS0nqBiILyeIf_kdODk();
        }
    }
}
