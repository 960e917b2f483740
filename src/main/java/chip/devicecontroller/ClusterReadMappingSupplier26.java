/*
 * Wraps a fixed int id so that get() calls one matching static method of ClusterReadMapping and
 * returns its value. The switch runs on every call with no caching. Results are returned as Object
 * because Supplier is used raw. The mapping from id to branch is fixed in code, so changing which
 * method an id reaches means editing the switch.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to one ClusterReadMapping lambda, chosen by the id given at construction.
public final class ClusterReadMappingSupplier26 implements Supplier {
    /**
     * Final and public; the constructor is the single place it is set.
     */
    public final int lambdaId;

    /**
     * Stores the id without checking it; for example, 31 is kept and served by the default branch.
     */
    public ClusterReadMappingSupplier26(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Each invocation calls exactly one method, picked by lambdaId; repeated calls on the same
     * instance take the same branch.
     */
    @Override
    public final Object get() {
        // Ten ids have their own target: 0 to 7, 14 and 25.
        switch (this.lambdaId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$Vx6FwG8BTmvwHVwEQDCCp9PpqPY();
            case 1:
                return ClusterReadMapping.$r8$lambda$SQs4TAr4RWeJrFCrPoeFgLoS5FA();
            case 2:
                return ClusterReadMapping.$r8$lambda$EaASZmHfBxa_OE5QGgynvRK5qjc();
            case 3:
                return ClusterReadMapping.$r8$lambda$lTr0ZTlL0jIWJ01Uv36LsuMsN38();
            case 4:
                return ClusterReadMapping.$r8$lambda$Pr7XexpxzEjTDH7bamnA3L8CvWA();
            case 5:
                return ClusterReadMapping.$r8$lambda$vA1ZrOSC35B1Tur8W29sjLkNL8g();
            case 6:
                return ClusterReadMapping.$r8$lambda$Ib0czN1mWuz2TaOzc2IB1FGT70Y();
            case 7:
                return ClusterReadMapping.$r8$lambda$p3KfPr_JRq_AKZfMG6ACERmq3ig();
            // Ids 8 to 13, 15 and 16 all call the same method as this case.
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$m92coouqlRQNUzVx_dVa65EjwbE();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // From 17 onward every id except 25 reaches this method, and the default does too.
            case 17:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 20:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 25:
                return ClusterReadMapping.$r8$lambda$CNkIR5s5iqxeqYfqja_kSPV1Rkk();
            case 26:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // With ids 26 to 28 sharing this target, any id above 25 or below 0 ends up here.
            default:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
