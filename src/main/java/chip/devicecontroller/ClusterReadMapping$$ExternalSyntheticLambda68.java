/*
 * Wraps one int as a java.util.function.Supplier whose get() calls a static no-argument
 * ClusterReadMapping method chosen by that int. The constructor stores the int in switching_field,
 * and every get() call switches on it again, so an instance keeps taking the same branch for its
 * whole life. Indices 0 through 28 have their own cases, and any other int, negative or larger,
 * takes the default branch. Several indices share one target, so an index picks a branch, not
 * necessarily a distinct method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Declared against the raw Supplier type, so get() returns a plain Object and the caller must cast
 * it to whatever the selected ClusterReadMapping method returns.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda68 implements Supplier {
    // Selects which lambda body get() runs.
    public final int switching_field;

    /**
     * Performs no range check, so construction with any int succeeds; the index only takes effect
     * when get() runs.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda68(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: new ClusterReadMapping$$ExternalSyntheticLambda68(4).get() and the same call
        // with 29 both reach $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8, the first through case 4 and
        // the second through default.
        switch (this.switching_field) {
            case 0:
                // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU is the target for indices 0, 3, 13, 18,
                // 20 and 28, so a change to it affects all six.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1:
                return ClusterReadMapping.$r8$lambda$XnypyGgxpCzi5QbIWJatWh_Yh_M();
            case 2:
                return ClusterReadMapping.$r8$lambda$XGweDCf79umDyCIMCThE7LwQ3oE();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 4:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 5:
                // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME serves indices 5, 6, 8, 14, 21 and 23.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$w6I_xgCP2_Ik0XJio5F88ir7CVU();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$wO4s0WcuLf3aMY2fGHutpyBE3qU();
            case 10:
                return ClusterReadMapping.$r8$lambda$cyxwCYZSqMrXe_eMRLCloQ0U3wg();
            case 11:
                return ClusterReadMapping.$r8$lambda$QML_hd6l4kQwYoAX2Nvt9cn4HMM();
            case 12:
                return ClusterReadMapping.$r8$lambda$DVouTAya6aDz_lxpy3b6uhOnt8U();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$0uKUBeMHOP9hyX8qMUCX8V17zpI();
            case 16:
                return ClusterReadMapping.$r8$lambda$UelJ4aulZ992FGoO5kdrlK1_QHI();
            case 17:
                return ClusterReadMapping.$r8$lambda$wm3jZNoy5G41SYXAEDbqZfP8E8o();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                return ClusterReadMapping.$r8$lambda$AMT8dCoHgkikbluYFq7XyyrqRzQ();
            case 20:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$VI1wvcrggbjl4vx8bPe77Xd0_u4();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$v3GPgY_Bj5AjUe6JPogKzbZXcjw();
            case 25:
                return ClusterReadMapping.$r8$lambda$q491BCqSB6M20bcote63mCBic7o();
            case 26:
                return ClusterReadMapping.$r8$lambda$EYN3GqaDQU50jQv1IF4j9_4hA0A();
            case 27:
                return ClusterReadMapping.$r8$lambda$CcP0n0nxjTOe2fwmOHYuckA_N0s();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Reuses the target of case 4 for every int that has no case of its own.
            default:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
        }
    }
}
