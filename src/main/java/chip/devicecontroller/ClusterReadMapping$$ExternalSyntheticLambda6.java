/*
 * Turns an integer id, chosen at construction, into a call to one static ClusterReadMapping method
 * each time get() is invoked. The id is read by a switch on every call, and the selected method's
 * return value is passed back unchanged as an Object. Because the id is the only link between an
 * instance and its target, editing a case changes the behavior of every instance built with that
 * id.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * The raw Supplier type means get() is declared to return Object, so the caller has to cast.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda6 implements Supplier {
    /**
     * Final and set only by the constructor, which keeps an instance tied to one branch of the
     * switch for its whole life.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * No validation happens here; an out-of-range id is caught later by the default branch in
     * get().
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda6(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Each call re-runs the chosen method, because this class stores no earlier result.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Ids 4, 8 and 15 call one method and ids 5, 14 and 16 call another. Every other id from 0
        // to 28 has its own target within this switch.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$N5utfzdR4HsGwzlgZfLeyO3FwbA();
            case 1:
                return ClusterReadMapping.$r8$lambda$e6RYAnSGs6GwIRJsDQoLHRrG6i4();
            case 2:
                return ClusterReadMapping.$r8$lambda$qczd5TrBtXFW6NFNuxBD17FEFM8();
            case 3:
                return ClusterReadMapping.$r8$lambda$Kw5pAua6eXQkN29vyApJ1AkIDLg();
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$r7yBucNlsHv6ybDJlrMwOCHgtMA();
            case 7:
                return ClusterReadMapping.$r8$lambda$_Rq_ZjsRMO2vjAG32eQDYSfidjs();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$n4_Gl9240uI3TmPK__So8xeyGHs();
            case 10:
                return ClusterReadMapping.$r8$lambda$_dE_5LSW1XUYU710JO6NUnATKQU();
            case 11:
                return ClusterReadMapping.$r8$lambda$Ppj_KM5896hlBHL10SYhQctEWhA();
            case 12:
                return ClusterReadMapping.$r8$lambda$kOHNGVF2WmM7pMnDxRCMK2J_kxE();
            case 13:
                return ClusterReadMapping.$r8$lambda$HCqDNnPLrk_mCBsugC_Bwdyjm1g();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$TdAepEMDVIy6KkZbK8Ns6F3ye8s();
            case 18:
                return ClusterReadMapping.$r8$lambda$3u_QE3UtzipKZAQBmF_y_FnwNy8();
            case 19:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 20:
                return ClusterReadMapping.$r8$lambda$8r2iLw4mPAcdB4B_zURbQfC6hk8();
            case 21:
                return ClusterReadMapping.$r8$lambda$IXxF0ujzcLatnAG11SGzvw6DZ3Y();
            case 22:
                return ClusterReadMapping.$r8$lambda$VrSDJFhSWElQ3CDZ3D3nPMRUfxY();
            case 23:
                return ClusterReadMapping.$r8$lambda$bPuVEZ1eUUtHVCawACVcSHL1cow();
            case 24:
                return ClusterReadMapping.$r8$lambda$ub_3aRNmpv7RVU1jcKqDwTHa6_c();
            case 25:
                return ClusterReadMapping.$r8$lambda$WneB9VuTqJxomFcAVKA8aeRukao();
            case 26:
                return ClusterReadMapping.$r8$lambda$2W51LAWbkigO_A2LMVo8ZKGIL1I();
            case 27:
                return ClusterReadMapping.$r8$lambda$NIdh98aFcr9lo3KgQUrMFve_cMI();
            case 28:
                return ClusterReadMapping.$r8$lambda$b5yPmZ9GyxhnlA3QwQKvYgXKbvY();
            // Unlike the default in some sibling classes, this default calls a method that no
            // numbered case uses. So an id such as 29 or -5 still gets a result, but a different
            // one from any id in 0 to 28.
            default:
                return ClusterReadMapping.$r8$lambda$I5x_G2sXjFmqYdMeOk_K92oU4_I();
        }
    }
}
