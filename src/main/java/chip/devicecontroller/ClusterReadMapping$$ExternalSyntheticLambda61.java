/*
 * Selects a static ClusterReadMapping method by an integer id supplied to the constructor and
 * calls it each time get() is used, returning its result as an Object. The switch holds 29
 * numbered cases plus a default, and some cases call the same method. Instances carry only the id,
 * so two instances built with ids that map to the same method behave identically.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Uses the raw Supplier interface, so no element type is declared and callers cast the returned
 * Object.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda61 implements Supplier {
    /**
     * Final and written only in the constructor, so which branch an instance takes never changes
     * after creation.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * The constructor stores the id as given; any int is legal, and out-of-range values are
     * handled by the default branch.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda61(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * The called method runs on every get(), because no result is remembered between calls.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Ids 5, 9, 13 and 21 share one target and ids 6, 14, 23, 24 and 26 share another. The
        // remaining ids from 0 to 28 each call a method of their own in this switch.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$e5z61INu6JrjBoYiy6r5QQcKbtg();
            case 1:
                return ClusterReadMapping.$r8$lambda$3j5_CheLwfi4oqM9w9IxWsMIn0s();
            case 2:
                return ClusterReadMapping.$r8$lambda$0_bliIVRueT_WZydarFvZ12dyg8();
            case 3:
                return ClusterReadMapping.$r8$lambda$VMDx3IC8YwIkWRAZxawEvvctJ3U();
            case 4:
                return ClusterReadMapping.$r8$lambda$koFXcdmatTrjJzMV3ZF9KU6Nvv0();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$YaR4_OBm7X_sR37oRKSSbhTnbgc();
            case 8:
                return ClusterReadMapping.$r8$lambda$veOvwM_YLNCrdVFftBvxoILPmlE();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$oluc3P1sgvD_1y3gLcHv21XVtWc();
            case 11:
                return ClusterReadMapping.$r8$lambda$RrLsOOMmIpvWL5YDDNe8y_M2Ig8();
            case 12:
                return ClusterReadMapping.$r8$lambda$qwXgkNCD1riMr4tOG9UG29fFIZk();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$QQFBwjCtlyn5w30txvA5iQVJEgc();
            case 16:
                return ClusterReadMapping.$r8$lambda$FfBm0SsddmMlKm1e8AwIOUq_Mj0();
            case 17:
                return ClusterReadMapping.$r8$lambda$cbv9uiqXk7R_RcdjAHmf6tfd5Fw();
            case 18:
                return ClusterReadMapping.$r8$lambda$DHt8jJRomqZu7wXgeBXpiB5ncz8();
            case 19:
                return ClusterReadMapping.$r8$lambda$Nqo90QzsoFPLhwmZCnw4ybCL3OA();
            case 20:
                return ClusterReadMapping.$r8$lambda$1BWS28ac6aZgnAIW_ZsMV92nU7Q();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$SDR_29zyCF_JBWcd2__5ualMX38();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$WvxL1pHN6RYqqF3MHMfAaybkZ5E();
            case 28:
                return ClusterReadMapping.$r8$lambda$iuYta_hXJ508d3wScijCmIW3Qt4();
            // This default calls a method reached by no numbered case, so ids like 29 or -1 get a
            // result that no id from 0 to 28 can produce.
            default:
                return ClusterReadMapping.$r8$lambda$vB3jASijcpGrVi4_4nENLRqegiM();
        }
    }
}
