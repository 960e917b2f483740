/*
 * Turns a small integer index, fixed when the object is built, into a call to one of the static
 * ClusterReadMapping methods, and returns that call's result through the Supplier interface. The
 * constructor stores the index, and get() switches on it each time it runs. Nothing else needs to
 * be called first. Indices 0 to 28 have their own case, and several of them share a target.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to a ClusterReadMapping lambda chosen by classId.
public final class ClusterReadMappingSupplierA implements Supplier {
    /**
     * Chosen once and final, so a given instance always takes the same branch in get(). No range
     * check is made, so out-of-range values are stored as they are and end up in the default
     * branch.
     */
    public final int classId;

    public ClusterReadMappingSupplierA(int i) {
        this.classId = i;
    }

    /**
     * Returns the selected method's result as a plain Object, because the class implements the raw
     * Supplier type, so callers must cast it. The target is called again on every get(); this
     * class caches nothing.
     */
    @Override
    public final Object get() {
        // Exactly one static method is called per invocation, and the mapping is many-to-one:
        // cases 0, 3, 5, 6, 7, 16 and 22 all call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
        // Retargeting one case therefore changes only that index.
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1:
                return ClusterReadMapping.$r8$lambda$GidrfqDsWFIp0259Gzlb34PUyFI();
            case 2:
                return ClusterReadMapping.$r8$lambda$QnOohit2ZsnaVi_TE4sgw5k0_mY();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Cases 4, 17, 20, 23 and 24 form a second group that shares
            // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME.
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8:
                return ClusterReadMapping.$r8$lambda$m4c_QXPxVoQmeGAs3Bht0pQlWH0();
            case 9:
                return ClusterReadMapping.$r8$lambda$84_NBXbyDmaLaYQgoJAYt9L_70w();
            case 10:
                return ClusterReadMapping.$r8$lambda$oBU7c4mQH1iiFdVs2rLZ_7Qfy1I();
            case 11:
                return ClusterReadMapping.$r8$lambda$iIuvJO7UjhPL6R5lD8HtdchXv98();
            case 12:
                return ClusterReadMapping.$r8$lambda$NC8HjEUXzsSK6eIl_a4xkBfUBxg();
            case 13:
                return ClusterReadMapping.$r8$lambda$dOdWeRCFF_abzXAMBfwpbWzJpPU();
            case 14:
                return ClusterReadMapping.$r8$lambda$c_7F3JfUT_1Us_IsVgQsjzyhYb4();
            case 15:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$mvUYPvo4HuWFOfprM75lXnL5cIY();
            case 19:
                return ClusterReadMapping.$r8$lambda$pgufsnbsL_x476eIJcSOYLpuDiA();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$0b9_XcG_80Tk4wXUOxofZr6K39Q();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$luNaz1Rl4hrMq5Wz4_4aG_bqEdo();
            case 26:
                return ClusterReadMapping.$r8$lambda$1lyd8m7QEMN5JVJathaOWJ68LI8();
            case 27:
                return ClusterReadMapping.$r8$lambda$1aEdm5BwRwinXiFybz8kdWaerWE();
            case 28:
                return ClusterReadMapping.$r8$lambda$GYBvoefV8D4kvTz9MNHqIUAZaVw();
            // Taken for any classId outside 0 to 28, for example -1 or 29. Its target is not used
            // by any numbered case here.
            default:
                return ClusterReadMapping.$r8$lambda$A_PosNjKFQKYW5kbm3CraukfEws();
        }
    }
}
