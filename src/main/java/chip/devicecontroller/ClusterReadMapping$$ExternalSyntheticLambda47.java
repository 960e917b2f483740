/*
 * Turns an int stored at construction into a call on one static, argument-free method of
 * ClusterReadMapping each time get() runs. The value 0 to 28 picks a listed case and any other
 * value picks the default, so every int yields a call. Many ids lead to the same target, which
 * lets the instances built with those ids behave alike.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Being a raw Supplier, get() yields Object, and the cast to a concrete type is left to the
 * caller.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda47 implements Supplier {
    /**
     * Set once in the constructor and final, so the mapping from instance to target is fixed for
     * the object's life.
     */
    public final int $r8$classId;

    /**
     * The id is stored as given; for example 5 later reaches 3d3SoFBd4sY_FaKBznTCrmwoY7A and 100
     * reaches the default ybSOFw1SC06LjurkRnwsBNbzEbM.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda47(int i) {
        this.$r8$classId = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // The switch keeps no state between calls, so get() runs its target anew each time.
        switch (this.$r8$classId) {
            // 3d3SoFBd4sY_FaKBznTCrmwoY7A is chosen for ids 0 and 5.
            case 0:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 1:
                return ClusterReadMapping.$r8$lambda$TFTELlMrv6V3E1aTh4Qi19SiKGY();
            // nj1FqPtVj_101i0_UpJHuJZT8ZU serves ids 2, 13, 17 and 27.
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // mAo13fgk62jywvBu7c7HH2KV7ME serves eight ids: 3, 4, 6, 7, 8, 18, 21 and 28.
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$g07i_MoG6fzoAXMYNh_G_FRHV5E();
            case 10:
                return ClusterReadMapping.$r8$lambda$1vDyVhfvaV_CjFoJy8md6x_O8dE();
            case 11:
                return ClusterReadMapping.$r8$lambda$0vOzMmljqtAxneqwtrosNmY_8bU();
            case 12:
                return ClusterReadMapping.$r8$lambda$jFY4_o7EWurgqyXtM61Hq7mcMYo();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$Dn8L1Ia5ORM_Wt_a6GJTWz5A8s8();
            case 15:
                return ClusterReadMapping.$r8$lambda$oa4LpMVaUr1y64QyuigHd7oMmEY();
            case 16:
                return ClusterReadMapping.$r8$lambda$CK0f5rY_uh7J9ohKOIK1T2ylhnE();
            case 17:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$AwjIXz84vKSVy6HgKAnVsnEl6x0();
            // Id 20 is the only case here that reaches EwCiON95x9X3FDwmyxR11zwIMFo.
            case 20:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$i6CQvLV5G5dxE5GggtgOtI8PyyE();
            case 23:
                return ClusterReadMapping.$r8$lambda$NAUd1gj7C2gdbXVM2ZtBwzTXTSw();
            case 24:
                return ClusterReadMapping.$r8$lambda$XpW4zmx_7stpEMeIWfy64cyExXw();
            case 25:
                return ClusterReadMapping.$r8$lambda$jZ1Qrzzv_DbyprZ5fx1o0uYOjwo();
            case 26:
                return ClusterReadMapping.$r8$lambda$ylf6T2WAKv5D_1CxVQWs7zobzC8();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Every id outside 0 to 28 lands here, and no listed case shares this target.
            default:
                return ClusterReadMapping.$r8$lambda$ybSOFw1SC06LjurkRnwsBNbzEbM();
        }
    }
}
