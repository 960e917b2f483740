/*
 * Selects one static ClusterReadMapping method by the classId given at construction and returns
 * its result from get(). The switch runs on every call, and the class has no mutable state, so the
 * same instance repeats the same dispatch. Values 0 to 28 have explicit cases, and anything else
 * falls to the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to a ClusterReadMapping lambda chosen by classId.
public final class ClusterReadMappingSupplierC implements Supplier {
    /**
     * Set only in the constructor. Out-of-range values are not rejected here, and they reach the
     * default branch in get().
     */
    public final int classId;

    public ClusterReadMappingSupplierC(int i) {
        this.classId = i;
    }

    /**
     * Because the class implements the raw Supplier type, the value is typed as Object and must be
     * cast by callers. Nothing is stored between calls.
     */
    @Override
    public final Object get() {
        // Many indices share a target. For example, 2, 3, 4, 10, 18, 19, 21 and 27 all call
        // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, and 9, 14, 16 and 26 all call
        // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$1Bbl781z7oVELffhKTXsvbfU8gI();
            // Case 1 and case 17 both call $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8. new
            // ClusterReadMappingSupplierC(17).get() therefore makes the same call as an instance
            // built with 1.
            case 1:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$9qpDDHs1yJ0bOAfxS0nhStbFcoY();
            case 6:
                return ClusterReadMapping.$r8$lambda$IlLaVioEjRBccnUcHzFNPDczOt8();
            case 7:
                return ClusterReadMapping.$r8$lambda$UVsOtsXUgbSkb76FjS05QzHnWAg();
            case 8:
                return ClusterReadMapping.$r8$lambda$MI3gF_q2xkzIOVjkc7f8_FcwJYU();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$A3iM8KkE5lp2KjgmPlytf8l_Sk4();
            case 12:
                return ClusterReadMapping.$r8$lambda$f0hWcQqBeW79vov5canQ_iq4dOY();
            case 13:
                return ClusterReadMapping.$r8$lambda$mwm8iWVgVBsQ3RVQoWaS9lucOHk();
            case 14:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 15:
                return ClusterReadMapping.$r8$lambda$TZxpStaCS2tNsOWERZVRaxoLxmg();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$zQKDO3y0bJbp3KH_C9Hr8vYin7M();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$ZYNiUM9t_fLoAbomxk_35dLMSHI();
            case 23:
                return ClusterReadMapping.$r8$lambda$V6HhCXKK7lmusokICuzCXKde3lQ();
            case 24:
                return ClusterReadMapping.$r8$lambda$JVNnm8qOwEf_OwcDKCMaZCOE1f4();
            case 25:
                return ClusterReadMapping.$r8$lambda$63IBrCJOzGhffW_mxqYlRQ9wHpY();
            case 26:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$XjRHyxR8GGQSi_g5kYUhg9g4f64();
            // Handles every classId outside 0 to 28. No numbered case in this class shares this
            // target.
            default:
                return ClusterReadMapping.$r8$lambda$_J_BpuJrf4F5sEsJnOfhQMnkd4w();
        }
    }
}
