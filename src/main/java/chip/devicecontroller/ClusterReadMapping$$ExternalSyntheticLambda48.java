/*
 * Stores an int id at construction and, on each get(), calls the static no-argument
 * ClusterReadMapping method that the id selects, returning its result. Ids 0 to 28 have their own
 * cases, while any other value goes to the default, which here shares its target with three listed
 * ids. Several targets repeat across cases, so distinct ids often produce the same behaviour.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * The raw Supplier type leaves get() returning Object, so the caller casts.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda48 implements Supplier {
    /**
     * Final and set only by the constructor, which fixes the target of every later get() call.
     */
    public final int $r8$classId;

    /**
     * Accepts any int; for example 12 later reaches S4U_Fvwz4a_cBZkgo9Jp37oSVe8, and -5 reaches
     * the default EwCiON95x9X3FDwmyxR11zwIMFo.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda48(int i) {
        this.$r8$classId = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // No result is kept, so each get() repeats the selected call.
        switch (this.$r8$classId) {
            // mAo13fgk62jywvBu7c7HH2KV7ME is reached by ten ids: 0, 4, 9, 14, 16, 20, 21, 24, 26
            // and 27.
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$sTm_2vRwp46IdudRxkRq7HPCKOo();
            case 2:
                return ClusterReadMapping.$r8$lambda$P6S5kcMiYRTfoE7V12hbVr5ogrY();
            case 3:
                return ClusterReadMapping.$r8$lambda$nTAlHloZ7DaCkwKYn4Uq3yJ1XJ0();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$gK4JfDZmmcin_IAwv0N6Kr_nSE4();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // EwCiON95x9X3FDwmyxR11zwIMFo serves ids 8, 15 and 17 as well as the default, so an
            // out-of-range id acts like id 8.
            case 8:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$E_X7mDWEWYEaNhyMS5_ketQ2xxc();
            case 11:
                return ClusterReadMapping.$r8$lambda$o_eJYlyExr0vB92cIOxHfdDSqwU();
            case 12:
                return ClusterReadMapping.$r8$lambda$S4U_Fvwz4a_cBZkgo9Jp37oSVe8();
            case 13:
                return ClusterReadMapping.$r8$lambda$3cHsUF1QFIdEpmAMMtYIWu9pWnI();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 18:
                return ClusterReadMapping.$r8$lambda$PRuqAdsVfzv_P5EJU8KWs97hYTg();
            // Ids 19, 22 and 23 all reach 3d3SoFBd4sY_FaKBznTCrmwoY7A.
            case 19:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 23:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$3F09bCPj9SgN8bG5V8_x_cSks1I();
            // Because this matches cases 8, 15 and 17, removing those cases would leave their ids
            // reaching the same target through this branch.
            default:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
        }
    }
}
