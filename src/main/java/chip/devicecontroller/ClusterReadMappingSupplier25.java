/*
 * Resolves a constructor-supplied int id to one static ClusterReadMapping method and returns that
 * method's result from get(). The id is read on every call and the switch chooses the branch anew.
 * The selected method is called each time rather than its result being reused. Because the raw
 * Supplier type is implemented, get() is typed to return Object.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to one ClusterReadMapping lambda, chosen by the id given at construction.
public final class ClusterReadMappingSupplier25 implements Supplier {
    /**
     * Read-only after construction; it alone decides which branch get() takes.
     */
    public final int lambdaId;

    /**
     * No bounds check is done, so an out-of-range id is handled only by falling to default in
     * get().
     */
    public ClusterReadMappingSupplier25(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Returns one method's result, chosen by lambdaId; an instance never switches targets.
     */
    @Override
    public final Object get() {
        // Eighteen ids map to a method of their own. The method at id 5 is reused only at id 28,
        // and the method at id 1 covers ids 4, 11 through 16, 27 and the default.
        switch (this.lambdaId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$svurm30D85pzGkDmsz7u7JtKZVQ();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$MGHmcuUCR2TJ11zrr6mFlOeqs8g();
            case 3:
                return ClusterReadMapping.$r8$lambda$7DwEW3GwMU39B56AL2INqVsJKCQ();
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$v4TcmSLtP6Onwc7PBuZc2Ji_be8();
            case 7:
                return ClusterReadMapping.$r8$lambda$Makwvc5QRnYDGvrwSljpwyvWDJU();
            case 8:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 9:
                return ClusterReadMapping.$r8$lambda$0Z2E6P0WfyEkl_T3g_ulEKwZnLo();
            case 10:
                return ClusterReadMapping.$r8$lambda$JQt4EZToWNqFsmqiYw75i_oG_A4();
            // Ids 11 to 16 form an unbroken run that all share the target of id 1.
            case 11:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 12:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$Z9Vg8Amu98EBY2nSOqnLH1_Jrpk();
            case 18:
                return ClusterReadMapping.$r8$lambda$LBrsiSJoIHpbHIWTMBj8iAJ2GH8();
            case 19:
                return ClusterReadMapping.$r8$lambda$eZPE9i8GpKhvrTaMLcSMk2s1YFE();
            case 20:
                return ClusterReadMapping.$r8$lambda$h29aRuIV4DvYRGXcrf_ugjc1eUc();
            case 21:
                return ClusterReadMapping.$r8$lambda$lrajNOR_QQ0_QvGS1u4gL8rg2js();
            case 22:
                return ClusterReadMapping.$r8$lambda$LFwj9CP4QtB1ZSSZv4cKgHdUN8c();
            case 23:
                return ClusterReadMapping.$r8$lambda$TnF9E9ls7SdPSiUo6vIgCVGRhb4();
            case 24:
                return ClusterReadMapping.$r8$lambda$0No_G5s3T80uFdiMYgDjxl9OimU();
            case 25:
                return ClusterReadMapping.$r8$lambda$n__yzFcgOIV9B4ueFPLjnQxF9o0();
            case 26:
                return ClusterReadMapping.$r8$lambda$nnAFE6MHfJWf_tf04mxf78EqLwA();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Shares its target with id 1, so an unknown id, such as -5 or 29, behaves the same as
            // id 1.
            default:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
