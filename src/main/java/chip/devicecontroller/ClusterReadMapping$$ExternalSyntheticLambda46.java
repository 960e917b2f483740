/*
 * Maps an int chosen at construction to one of the static no-argument methods of
 * ClusterReadMapping and returns that method's result from get(). The switch covers ids 0 to 28
 * explicitly and sends all other ints to a default target. A caller builds one instance per id and
 * hands it anywhere a Supplier is expected. Which object comes back depends only on the id and on
 * the chosen method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * get() is declared to return Object through the raw Supplier type, so a caller must cast the
 * value to the type it expects.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda46 implements Supplier {
    /**
     * Read on every get() call and never reassigned, so an instance always dispatches to the same
     * method.
     */
    public final int $r8$classId;

    /**
     * No range check: for example an id of 40 does not fail here but later reaches the default
     * call to CNG7wPfQXYZqAbsiYcZjyLAL4k0.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda46(int i) {
        this.$r8$classId = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Each call goes straight to the target with no stored result, so repeated get() calls
        // repeat the work of that method.
        switch (this.$r8$classId) {
            // mAo13fgk62jywvBu7c7HH2KV7ME is the target for ids 0, 3, 4, 5, 11, 12, 14 and 20,
            // eight of the explicit cases.
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$yRGFoj9Dq39P4C_EkeoygWSaMQg();
            // Ids 2, 9, 19 and 24 share nj1FqPtVj_101i0_UpJHuJZT8ZU.
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 7:
                return ClusterReadMapping.$r8$lambda$BIG_iWYFuX85XLuAeSx9RK8cpwA();
            case 8:
                return ClusterReadMapping.$r8$lambda$V_dYkQnOc2M4IJrAsaSOZkDRoGY();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$VuDE0esEk7o_rtWQQQFw0FYs_nk();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$0_o263j1TdolrVNTrgy5K_vleFQ();
            case 16:
                return ClusterReadMapping.$r8$lambda$KdjSzpNsPCm1m_CBmt1Cg0dGuEA();
            case 17:
                return ClusterReadMapping.$r8$lambda$6DII3mj9HmbO188dOK4s9FFxykU();
            case 18:
                return ClusterReadMapping.$r8$lambda$gUYA4AiuDkQy7AGMXOEKEI1X6mQ();
            case 19:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$GgkJzpDtLefBHrhjafbB1mX6Fjk();
            case 22:
                return ClusterReadMapping.$r8$lambda$jYDrY4uZ8YHkYCjO44Vcab2NQEo();
            case 23:
                return ClusterReadMapping.$r8$lambda$7yZpRj9dab5LOvQr2GbTP3nDecM();
            case 24:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 25:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 26:
                return ClusterReadMapping.$r8$lambda$dENyk_TI12SyAmFHSGWmRTiwBc4();
            case 27:
                return ClusterReadMapping.$r8$lambda$_rhKI0OdNQeVzGBt_1YWRMhsS44();
            case 28:
                return ClusterReadMapping.$r8$lambda$mp2m4z0l1KpcWPR_m_cfsjp4N84();
            // Catches negative ids and ids of 29 or more; its target appears in no case above.
            default:
                return ClusterReadMapping.$r8$lambda$CNG7wPfQXYZqAbsiYcZjyLAL4k0();
        }
    }
}
