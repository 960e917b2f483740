/*
 * Calls one of a fixed set of static no-argument ClusterReadMapping methods through a single
 * Supplier. The method is picked by an integer id that is set when the object is built. Each get()
 * call runs that id through a switch and returns the chosen method's result. Nothing is cached, so
 * the method runs again on every call. Several ids lead to the same method, and any id outside 0
 * to 28 reaches the default branch instead of failing.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Implements the raw Supplier type, so get() returns a plain Object and callers must cast the
 * result themselves.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda59 implements Supplier {
    /**
     * Assigned once in the constructor and final, so a given instance dispatches to the same
     * method on every get() call.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Any int is accepted without a range check; the value is only examined later, when get()
     * runs.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda59(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * The result comes straight from the selected ClusterReadMapping method with no wrapping, so a
     * null or an exception from that method reaches the caller unchanged.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Ids 1, 7, 15, 16, 18 and 24 share their target with the default branch, and ids 6, 11,
        // 13, 23 and 28 share another target. Changing either of those calls changes what several
        // ids return at once.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$LgWJY9bl3xhnfB4b3wROjSgJYr8();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$F_4LVNKatQuM2GxsjoocSnGxeR8();
            case 3:
                return ClusterReadMapping.$r8$lambda$vq5xrANF4FqVRAJk705vVzdm8CY();
            case 4:
                return ClusterReadMapping.$r8$lambda$b_zWPMZlhjSgU2vQnzulae5PdlQ();
            case 5:
                return ClusterReadMapping.$r8$lambda$p7JLWA_ymL_6bs5sNlI2Y552_Vk();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$povyB0PgtDMz3P4IlO2QTxHhRkI();
            case 9:
                return ClusterReadMapping.$r8$lambda$PfX7Zj_vihyyBT1CozveraNH3yk();
            case 10:
                return ClusterReadMapping.$r8$lambda$hZCA6Nwb3gNBfzd_G9ygBtIAZwI();
            case 11:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 12:
                return ClusterReadMapping.$r8$lambda$_z5NxuXwMbtr3PkzApnCdCQmWGE();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$j31BxVq1WDM0pgAjER3m3PdMc1A();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$dZCn0EShThMXbuDazfuEXXxVcZU();
            case 20:
                return ClusterReadMapping.$r8$lambda$S7ptpeerdMhXccHru0APTBmDMP8();
            case 21:
                return ClusterReadMapping.$r8$lambda$yJlfKkOIAZoKK6WigByQhmvw_5s();
            case 22:
                return ClusterReadMapping.$r8$lambda$X73HO2yZP_hZ0Jv_OHFdTv25wjg();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$0wIcHlFaij4B9xo59tp5Hf4tLE8();
            case 26:
                return ClusterReadMapping.$r8$lambda$VdzYlyivYYLPTDP37ONwapMmNzg();
            case 27:
                return ClusterReadMapping.$r8$lambda$AVoPfBfbZi4u13P_RuCOpEJG7zc();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Catches every id other than 0 to 28, including negative ones. For example, an id of
            // 29 or -1 calls the same method as id 1.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
