/*
 * Routes get() to one of the static ClusterReadMapping methods according to the classId stored by
 * the constructor. The result is passed back as the Supplier value. Each call runs the switch
 * again and invokes the chosen method once. Indices 0 to 28 are mapped individually, several onto
 * the same method, and other values go to the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to a ClusterReadMapping lambda chosen by classId.
public final class ClusterReadMappingSupplierD implements Supplier {
    /**
     * Final, so the selected branch cannot change after construction. It is not range-checked.
     */
    public final int classId;

    public ClusterReadMappingSupplierD(int i) {
        this.classId = i;
    }

    /**
     * The raw Supplier type makes the return type Object, so callers cast the value themselves.
     * The result is not cached; the target runs on each call.
     */
    @Override
    public final Object get() {
        // Cases 5, 6, 8, 14, 22, 23 and 25 call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, and cases
        // 1, 3, 13, 18 and 20 call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Editing one of these
        // lines affects only its own index.
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$Yv03ILhIFN0Jbmeighle3oSdkW4();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$ZeL_RvaOiczcpOV8iltjypxjlU0();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Case 4 and case 21 share $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8.
            case 4:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$DQAVYP0eD6Ydv8j22_puGsnI7D0();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$urzd_UvhfDwaEEGOSRIPw5HVasw();
            case 10:
                return ClusterReadMapping.$r8$lambda$EOaV2fOzAdHAHMuyd95m_7mFddw();
            case 11:
                return ClusterReadMapping.$r8$lambda$70_JHLgkKPBUGFO7qSPffKWagN4();
            case 12:
                return ClusterReadMapping.$r8$lambda$Gm0YtSVk9ZrtaxgaA9yjUhUbMQ4();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$De0s2_JgNj79rupun2BnHX6ZAh4();
            case 16:
                return ClusterReadMapping.$r8$lambda$ch9_xyiBt_AwNsB7Xkp7hNoF_fA();
            case 17:
                return ClusterReadMapping.$r8$lambda$9IFeH_FUjTSoVXW2yN9jKZ_o0XM();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                return ClusterReadMapping.$r8$lambda$ia2VKMInt_MwxbzXXHvYab2ZR_0();
            case 20:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 21:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$6mIZd5Pdidei7C0nh2J2MBEGbDE();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$_Ta_I_SihWpd6SSl_UBPaqNhcfk();
            case 27:
                return ClusterReadMapping.$r8$lambda$fkasL2qBd_v0JqZxkP3n9n2Me0M();
            case 28:
                return ClusterReadMapping.$r8$lambda$j_NtV4dBdw0lpc1xxHObdha2i6g();
            // Reached when classId is negative or greater than 28, for example 100. Its target is
            // not used by any numbered case in this class.
            default:
                return ClusterReadMapping.$r8$lambda$UApHo_6l6RBKF83hkD_QbpW6tLM();
        }
    }
}
