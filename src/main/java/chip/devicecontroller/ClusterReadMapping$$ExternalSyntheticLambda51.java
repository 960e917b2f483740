/*
 * Holds an int chosen at construction and, on each get(), calls the no-argument static
 * ClusterReadMapping method that the int selects, returning its result unchanged. Nothing is
 * cached, so every call runs the target again. Ids 0 to 8 all go to one shared method, most ids
 * from 14 upward have a target unique within this class, and ids outside 0 to 28 go to a default
 * that differs from every numbered case.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Supplier that calls the ClusterReadMapping lambda chosen by $r8$classId.
public final class ClusterReadMapping$$ExternalSyntheticLambda51 implements Supplier {
    /**
     * Final and assigned once, so a given instance always dispatches to the same method.
     */
    public final int $r8$classId;

    /**
     * Supplier is raw, so the value comes back as Object and the caller casts it.
     */
    @Override
    public final Object get() {
        // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME serves ids 0 through 8, 12, 13, 15 and 21,
        // thirteen in all, and $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU serves 10, 20 and 25;
        // changing either method alters every one of those ids.
        switch ($r8$classId) {
            case 0: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9: 
                return ClusterReadMapping.$r8$lambda$S5RLLdYVX3d2wnMp4GNkXcfOEPY();
            case 10: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 11: 
                // This method is also the target of id 24 in the class ending in 5, id 16 in the
                // one ending in 52 and id 13 in the one ending in 53.
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 12: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14: 
                return ClusterReadMapping.$r8$lambda$Yc2cMpEcfeY5_2GrQNVpk2blIK8();
            case 15: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16: 
                return ClusterReadMapping.$r8$lambda$E1C3APVHyMd2bV4xFNEUvtgNlvE();
            case 17: 
                return ClusterReadMapping.$r8$lambda$Bx7bHsJd_eiprWXuE9X8HN6Lc5U();
            case 18: 
                return ClusterReadMapping.$r8$lambda$pXofoBifDnGyk94tRztMTy1fZtE();
            case 19: 
                return ClusterReadMapping.$r8$lambda$_p5TRj4Pv42C_7MuhhRP1pOPP5Q();
            case 20: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 21: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22: 
                return ClusterReadMapping.$r8$lambda$1t3HBby2YCApPG_MQ8em7z_3PdE();
            case 23: 
                return ClusterReadMapping.$r8$lambda$iCTdilZGrY6rW053zSD02Wlszzk();
            case 24: 
                return ClusterReadMapping.$r8$lambda$yFJ9_3DwqUpP20afe3Lzj2vKEXk();
            case 25: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26: 
                return ClusterReadMapping.$r8$lambda$BEAt96jnjN1xXzYghhho5kO_L2Q();
            case 27: 
                return ClusterReadMapping.$r8$lambda$wYuuXNnI0vjD31YOkEFmJha5SFo();
            case 28: 
                return ClusterReadMapping.$r8$lambda$m5iYMs4gn10DLsfjIJlDcyxKtlY();
            // Any id above 28 or below 0 lands here and returns this method's result rather than
            // failing.
            default:
                return ClusterReadMapping.$r8$lambda$vXZuUEVUgHOEbzmRWv7LQZIixHI();
        }
    }

    public ClusterReadMapping$$ExternalSyntheticLambda51(int i) {
        this.$r8$classId = i;
    }
}
