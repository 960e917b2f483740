/*
 * Turns an integer chosen at construction into a call of one static no-argument ClusterReadMapping
 * method, returning that call's result from get(). The constructor only records the id in a final
 * field, and the switch reads it each time get() runs. Cases 0 to 28 are listed, many reusing one
 * method, and other ids fall to a default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/* Shared supplier that dispatches to one of the ClusterReadMapping lambdas selected by classId. */
public final class ClusterReadMappingSupplier35 implements Supplier {
    /**
     * Set once and final, so repeated get() calls on the same instance always take the same case.
     */
    public final int classId;

    /**
     * Any int is stored as is. Ids outside 0–28 are handled only later, by the default branch.
     */
    public ClusterReadMappingSupplier35(int classId) {
        this.classId = classId;
    }

    /**
     * The raw Supplier returns Object, so the caller must cast it. Every invocation calls the
     * chosen method again, and nothing is kept between calls.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.classId) {
            // Ids 0–2, 11–15, 17, 19, 21 and 22 all call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME,
            // and ids 4, 16 and 27 call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Editing either
            // method changes the result for each of those ids.
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$cQlJac223AZ58rloAIhYPaCnzJU();
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$Rnhz78LF11nxJj1PxORxRWS4mBs();
            case 6:
                return ClusterReadMapping.$r8$lambda$pm5wN_xX3W0dS76KzGKF0_O3Qms();
            case 7:
                return ClusterReadMapping.$r8$lambda$EfUmUNfJz4Hvs2iYTs2dAZ3GmuQ();
            case 8:
                return ClusterReadMapping.$r8$lambda$g2Vgi85rGK6Zeovtk91FqQ2bNa4();
            case 9:
                return ClusterReadMapping.$r8$lambda$TNFNDmeCUljBi8dbV4X_MhTZd40();
            case 10:
                return ClusterReadMapping.$r8$lambda$9ZNeMDXIiXE2hbm5E4KXbJl689Q();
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
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$eH4nnimoNIfp7ZidUoQRmyBbyvA();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$2LcXPbr2QOBvC1nDXNOtcJq59TQ();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$619GOrROrA7sc4qMm_mSKh8tbyg();
            case 24:
                return ClusterReadMapping.$r8$lambda$YgYbRI2zB0PgdTMcVGDUgPmaSuQ();
            case 25:
                return ClusterReadMapping.$r8$lambda$EiLzVm7_AelQYnIOVY1ySANjcuk();
            case 26:
                return ClusterReadMapping.$r8$lambda$ds_mh0OCjoW2ofFx8P4Ec_9vucc();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$M9yR4lzOUt2Xv2bFoX9yYfiPrRI();
            // Any id below 0 or above 28, for example 40, reaches this method, which no numbered
            // case here uses.
            default:
                return ClusterReadMapping.$r8$lambda$9ZaAUDlC0lxlieGb3kXzy1Q18co();
        }
    }
}
