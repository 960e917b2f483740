/*
 * Chooses, by an int fixed at construction, one of nine no-argument static methods on
 * ClusterReadMapping and returns its result from get(). The constructor stores the id, and every
 * get() call runs the switch and the chosen method again. 21 of the 29 explicit ids, plus the
 * default, share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, so only eight ids reach a method of their
 * own.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Supplier that calls the ClusterReadMapping lambda chosen by $r8$classId.
public final class ClusterReadMapping$$ExternalSyntheticLambda50 implements Supplier {
    /**
     * Final and written once in the constructor, so the branch an instance takes is fixed for its
     * lifetime.
     */
    public final int $r8$classId;

    /**
     * The result is a plain Object because Supplier is raw here, so the caller must cast it.
     */
    @Override
    public final Object get() {
        // Only ids 2, 5, 8, 11, 14, 20, 23 and 26 leave the shared target. For example, id 17
        // would continue the step of three from 2 but still returns the
        // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME result.
        switch ($r8$classId) {
            case 0: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2: 
                return ClusterReadMapping.$r8$lambda$kGvDa4FBdtu5c0N5aAnaE_l6Xeg();
            case 3: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5: 
                return ClusterReadMapping.$r8$lambda$elC_gdaVxI6zGg4fdAv22AAgwxk();
            case 6: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8: 
                return ClusterReadMapping.$r8$lambda$gW8cRAi72vuKY6qs2NZnaKXOJfk();
            case 9: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11: 
                return ClusterReadMapping.$r8$lambda$njFofCubP3YouP_9p5HtHLaUCXI();
            case 12: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14: 
                return ClusterReadMapping.$r8$lambda$P3X9PWqHgl6Zu7S4VWhBuna3QIs();
            case 15: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20: 
                return ClusterReadMapping.$r8$lambda$VxywHrV1Dx_pS6uN9MR5XiAuv30();
            case 21: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23: 
                return ClusterReadMapping.$r8$lambda$vPrUpdC9kxc9NKAOkW_6QjtGjOM();
            case 24: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26: 
                return ClusterReadMapping.$r8$lambda$JajF_oNVDS_EP5DTT3QpSxVGcXw();
            case 27: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // The default shares the target of id 0, so an id such as 29 or -1 gives the same
            // result as id 0 and nothing signals that it was out of range.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }

    /**
     * No range check is made on i; any value is stored and only affects which branch get() takes.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda50(int i) {
        this.$r8$classId = i;
    }
}
