/*
 * Chooses one static no-argument method of ClusterReadMapping from an integer fixed at
 * construction, and returns whatever it yields. The integer lives in a final field set once by the
 * constructor, and get() switches on it on each call. Ids 0 through 28 have explicit cases, and
 * any other int goes to the default, which here shares its target with several numbered cases.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/* Shared supplier that dispatches to one of the ClusterReadMapping lambdas selected by classId. */
public final class ClusterReadMappingSupplier32 implements Supplier {
    /**
     * Because this is final and set only in the constructor, every call to get() on one instance
     * lands on the same case.
     */
    public final int classId;

    /**
     * There is no check here, so negative or large ids still construct an instance and only take
     * effect through the default branch of get().
     */
    public ClusterReadMappingSupplier32(int classId) {
        this.classId = classId;
    }

    /**
     * The caller receives an untyped Object and has to cast it to the expected type. Each call
     * invokes the chosen method afresh rather than returning a value held by this object.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$2838YyxE838F1KAWSWDMhZnlzSw();
            case 1:
                return ClusterReadMapping.$r8$lambda$y7DcZwqp7rBDO8A0zrONWFZqG3M();
            case 2:
                // Cases 2, 14 and 23 and the default all call
                // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Cases 3, 13, 15, 16, 17, 21 and 22 share
                // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, and cases 18 and 20 share
                // $r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$SDufn0ZS6q1iVaA8SQultlKPYPc();
            case 5:
                return ClusterReadMapping.$r8$lambda$70P_Mrp5MPZZ5f1BYHN_KcYUC34();
            case 6:
                return ClusterReadMapping.$r8$lambda$C5_51pJD1MH7gf4GPWZX_ZTTNPo();
            case 7:
                return ClusterReadMapping.$r8$lambda$8U7hMvrZSMzhZjQdhunCQAaFGgM();
            case 8:
                return ClusterReadMapping.$r8$lambda$H5J3bNixLmYn24TOZJknrJeLEFM();
            case 9:
                return ClusterReadMapping.$r8$lambda$_iO3rN_s53ZbMfYmPoNiJ9BFzE0();
            case 10:
                return ClusterReadMapping.$r8$lambda$toseyvTRVmuB40vic_ya7ltb9Ng();
            case 11:
                return ClusterReadMapping.$r8$lambda$XzmUbPV3oJ7uceOmCH8DfQdUliM();
            case 12:
                return ClusterReadMapping.$r8$lambda$0xiO6dXoc7uxS6ADEiocHWV9ZrI();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 19:
                return ClusterReadMapping.$r8$lambda$7cfExXA62OJMROT63EzdAUhZU5g();
            case 20:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$z_gBrPUzSrAlLQE8vI72PV4Zz5Q();
            case 25:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 26:
                return ClusterReadMapping.$r8$lambda$CnHmSgvIluR6qGsAsToHSkKoUc8();
            case 27:
                return ClusterReadMapping.$r8$lambda$vt2rVCqm_ohXGtSVVpefAEvGVAk();
            case 28:
                return ClusterReadMapping.$r8$lambda$xBW_KLlsaQ6GUQrg8N__T_YIbIA();
            // Ids such as 29 or -5 end up here and behave exactly like id 2, since both call the
            // same method.
            default:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
