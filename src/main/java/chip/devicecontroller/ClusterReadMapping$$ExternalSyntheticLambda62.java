/*
 * Provides a Supplier whose get() forwards to one static no-argument ClusterReadMapping method,
 * chosen by the int id stored at construction. The switch runs anew on each call and returns the
 * method's result directly as an Object. Here the default shares its target with many numbered
 * cases, so a large part of the id range, including every id outside 0 to 28, ends up at that same
 * method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Because the Supplier is raw, the compile-time return type of get() is Object and a cast is
 * needed at the call site.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda62 implements Supplier {
    /**
     * Final field set once; an instance cannot be pointed at another branch later.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * The constructor performs no range check, so the default branch decides what an unknown id
     * does.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda62(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Each call evaluates the switch and invokes the method again, with no caching in this class.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Ids 2, 6, 12, 13, 15, 18 and 22 share their target with the default branch, and ids 3,
        // 7, 14, 16, 23 and 25 share another.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$J0cNJ0xtWh5rFFKr7acXcOyX_OI();
            case 1:
                return ClusterReadMapping.$r8$lambda$nJ3K4ScISIPund9OvIzK3SedUHs();
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$QeSUDo_Ckb5PkqQaYB6O8TQrYmU();
            case 5:
                return ClusterReadMapping.$r8$lambda$umJWJQW9d9uhUAqER_6GAuSdbu0();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$Ag6JPiDy0XkppRBbVQUKYlWOGuc();
            case 9:
                return ClusterReadMapping.$r8$lambda$pm_yKr6msC_unFT0TJ_l1Sj3caQ();
            case 10:
                return ClusterReadMapping.$r8$lambda$mdimbALjaTO7774_maDNRA2nm_U();
            case 11:
                return ClusterReadMapping.$r8$lambda$3GroC6eE3A2q1HB6PCIhVzxzrvg();
            case 12:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$rremyqRWQmY7ZcPbrhw_R5SDdJU();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                return ClusterReadMapping.$r8$lambda$oXQ_nospUaXWoo36hapEsJL_tVg();
            case 20:
                return ClusterReadMapping.$r8$lambda$GsREmZX5hlDL1d59aec_xqwKYkc();
            case 21:
                return ClusterReadMapping.$r8$lambda$zyWFXyGCcOTsuekeDyoKQ5saB6U();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$xukDDHhL1jT5WspmOc2IO09NRbU();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$2ss7GLCrIsuAs728fzj0_2FyMY8();
            case 27:
                return ClusterReadMapping.$r8$lambda$jCoruqDg0B8fVCuvAc_GWqK8Li0();
            case 28:
                return ClusterReadMapping.$r8$lambda$UAhcI1_5_5SkwzJjjTMP0LB33B0();
            // Reached by any id other than 0 to 28. For example, an instance built with 29 returns
            // the same as one built with 2.
            default:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
