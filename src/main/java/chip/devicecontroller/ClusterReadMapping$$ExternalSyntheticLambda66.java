/*
 * Maps an int fixed at construction to one static no-argument ClusterReadMapping method and
 * exposes it through Supplier.get(). The constructor only records the id, and get() reads it and
 * returns the chosen method's result unchanged. Different ids may select the same method, so the
 * id identifies a branch of the switch, not a distinct method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Raw Supplier: get() returns Object, leaving the cast to the caller.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda66 implements Supplier {
    /**
     * Branch selector; final, so the mapping chosen for an instance is settled when it is built.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Any int is stored as is, with no check against the 0 to 28 cases.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda66(int classId) {
        this.$r8$classId = classId;
    }

    // Returns the value of the ClusterReadMapping lambda chosen by the class id.
    public final Object get() {
        // Ids 4, 5, 6, 7, 20, 21 and 24 call mAo13fgk62jywvBu7c7HH2KV7ME, and ids 0, 3, 19, 22, 23
        // and 28 call nj1FqPtVj_101i0_UpJHuJZT8ZU.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1:
                return ClusterReadMapping.$r8$lambda$V_3vYe3pfGc14q99D9Tl4sMPOYA();
            case 2:
                return ClusterReadMapping.$r8$lambda$K_jaHV6mrPvL2kJ4s_azZ1M8sFo();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$r6b3jYz455NaRcW7IdqUsrNfcV8();
            case 9:
                return ClusterReadMapping.$r8$lambda$AMSZaFzIYeudaVj24OudxOcpa_I();
            case 10:
                return ClusterReadMapping.$r8$lambda$JzY_ptSaeS0xeyOsyITI1_ZJAeI();
            case 11:
                return ClusterReadMapping.$r8$lambda$QDdD886bo1ju4e7wiSz2XEYs5Y0();
            case 12:
                return ClusterReadMapping.$r8$lambda$0lIDGqOJ4c3QWwMnglvuEKQaZ7U();
            case 13:
                // Id 13 is the only id in this class that reaches EwCiON95x9X3FDwmyxR11zwIMFo.
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 14:
                return ClusterReadMapping.$r8$lambda$XFuUQ2GGhfGtKZTLtubwKE_dJ0I();
            case 15:
                return ClusterReadMapping.$r8$lambda$j0Ltc3fgGZut4OD3Uew1nVCtabI();
            case 16:
                return ClusterReadMapping.$r8$lambda$K210C3wZkD4uzJB4O8mC71F_Mps();
            case 17:
                return ClusterReadMapping.$r8$lambda$LRcCG4W6QWktllzu4dKlDA0MrKU();
            case 18:
                return ClusterReadMapping.$r8$lambda$JeWmRF_nDZv_LhoHCutk0p1wLVk();
            case 19:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$rN3q0t4SLaY1rpP8jRmz0zAQ5eE();
            case 26:
                return ClusterReadMapping.$r8$lambda$iI4rU2nKnrd_rCLVUQO9vhMR_8o();
            case 27:
                return ClusterReadMapping.$r8$lambda$uBr1kSGFCw7WpkAYiel8SB9m28M();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            default:
                // Reached for any id other than 0 to 28, e.g. 30; it calls the same method as id
                // 4, so such an instance behaves like one built with 4.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
