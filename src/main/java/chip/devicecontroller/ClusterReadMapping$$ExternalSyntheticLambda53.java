/*
 * Turns an int fixed at construction into a call on one no-argument static ClusterReadMapping
 * method, so a single class serves as many distinct Supplier instances. The id is stored once and
 * read by get() on every call, which runs the selected method and hands back its result as is. Ids
 * 0 to 28 are matched explicitly, and every other int goes to the default method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Supplier that calls the ClusterReadMapping lambda chosen by $r8$classId.
public final class ClusterReadMapping$$ExternalSyntheticLambda53 implements Supplier {
    /**
     * Final and set only in the constructor, which fixes the target for the instance's lifetime.
     */
    public final int $r8$classId;

    /**
     * Supplier is raw, so the caller receives Object and must cast.
     */
    @Override
    public final Object get() {
        // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU is the target for ids 0, 4, 12, 22 and 27, and
        // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME is the target for 5, 8, 9, 14, 15, 17 and 23.
        // Both also appear in the sibling classes, so editing them changes many ids across these
        // classes.
        switch ($r8$classId) {
            case 0: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1: 
                return ClusterReadMapping.$r8$lambda$qqhoD_OhaI76FS_Sr2Dv_Qd0tnA();
            case 2: 
                return ClusterReadMapping.$r8$lambda$6IZATTdRky8FKIkz2tBqWUzgoGY();
            case 3: 
                return ClusterReadMapping.$r8$lambda$m6XbGrd_o5_V3rsL3_L3Z_n28Ys();
            case 4: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6: 
                return ClusterReadMapping.$r8$lambda$rlEdvoJVWgUV3TGpSvlJel1_UDk();
            case 7: 
                return ClusterReadMapping.$r8$lambda$8iAqUtvvX4uwaFNfp0vpgIKLCug();
            case 8: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10: 
                return ClusterReadMapping.$r8$lambda$gChstPUW4nxQeHZ2ILukfKr7bW0();
            case 11: 
                return ClusterReadMapping.$r8$lambda$db4DwTxst6AiKw10_zH5nOW4_sc();
            case 12: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13: 
                // Id 13 shares this method with id 16 of the class ending in 52 and id 11 of the
                // one ending in 51.
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 14: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16: 
                return ClusterReadMapping.$r8$lambda$_9uNsKRMydIxberAfKrGPl_qTZA();
            case 17: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18: 
                return ClusterReadMapping.$r8$lambda$iChtYTs_NGGOOV1TkwkIw8UUzz0();
            case 19: 
                return ClusterReadMapping.$r8$lambda$PwxaQveQqFkyI0kFx6cgzAu3_BQ();
            case 20: 
                return ClusterReadMapping.$r8$lambda$A5_YOgFL7JIeAiw_BmAyWG84gxQ();
            case 21: 
                return ClusterReadMapping.$r8$lambda$0C8_Ys_Wg1RL95dw35Ad_69atIs();
            case 22: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24: 
                return ClusterReadMapping.$r8$lambda$6QA_8pymH0690HtbPHXmY47Ua4g();
            case 25: 
                return ClusterReadMapping.$r8$lambda$NuLdZTy3o0WQMPivB1aN_L_7yrM();
            case 26: 
                return ClusterReadMapping.$r8$lambda$DeYeJ0VHSViLC2QXTAkzMsaTXkI();
            case 27: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28: 
                return ClusterReadMapping.$r8$lambda$hUN87_HHcq5xym9ANhSqcazCEF8();
            // An id above 28 or below 0 selects this method, so no unknown id is rejected.
            default:
                return ClusterReadMapping.$r8$lambda$plxl5RSYNnlGyAyxgUxLiJJ4pIA();
        }
    }

    public ClusterReadMapping$$ExternalSyntheticLambda53(int i) {
        this.$r8$classId = i;
    }
}
