/*
 * Wraps a choice among static no-argument methods of ClusterReadMapping in a Supplier, with the
 * choice made by an integer given to the constructor. get reads that integer on each call and
 * returns whatever the matching method returns, so the work happens only when a caller asks for
 * the value. Explicit branches cover 0 through 28, and all other ints take the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Raw Supplier: the result arrives as Object, and callers cast it themselves.
 */
public final class ClusterReadMappingSupplier55 implements Supplier {
    /**
     * Set once by the constructor and never reassigned, so repeated get calls on one instance
     * always dispatch the same way.
     */
    public final int id;

    public ClusterReadMappingSupplier55(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // get holds no state besides id, so each call runs the selected method again and lets any
        // exception it throws propagate.
        int i = this.id;
        switch (i) {
            // Id 0 shares its target with ids 5 through 12 and 24 through 28, fourteen ids in all.
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$fJy6X47aoWuOxz2zevhbEj6FHQk();
            case 2:
                return ClusterReadMapping.$r8$lambda$pbtgQg_Qfi4W1x3mZy09eX6_Kts();
            case 3:
                return ClusterReadMapping.$r8$lambda$HauM_G7dICif_8_sgHYZ4ctMTbY();
            // Ids 4 and 23 both call this method.
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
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
            // Ids 13 through 22 each reach a method that no other case in this switch calls.
            case 13:
                return ClusterReadMapping.$r8$lambda$WhjpKvIwsxlXLjyWIFSUk2QsQQE();
            case 14:
                return ClusterReadMapping.$r8$lambda$fSwqbgR6e9Jq4kkOHPIy_T_UZgs();
            case 15:
                return ClusterReadMapping.$r8$lambda$NDgwdHBBOgnyYXDJHn0mhW8KnHM();
            case 16:
                return ClusterReadMapping.$r8$lambda$lAR9bJk_N5TdZs4f8nNsrQ9I22Y();
            case 17:
                return ClusterReadMapping.$r8$lambda$0T45OR1fBCzlNidYAH_r3znmDT4();
            case 18:
                return ClusterReadMapping.$r8$lambda$52Nhu1ZXh4TD9Hm7X1IK6k_6I0c();
            case 19:
                return ClusterReadMapping.$r8$lambda$tebqwSfr2AQs4JTt_FSiyuQEZmU();
            case 20:
                return ClusterReadMapping.$r8$lambda$pcljLpuAMOaCPMaVzQLLb_KJrps();
            case 21:
                return ClusterReadMapping.$r8$lambda$GYBJ7vPMUvoxOriSWMsRBr5hFpc();
            case 22:
                return ClusterReadMapping.$r8$lambda$c2arC05dO8mQL1zoQJHg1tFxUq0();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Any id below 0 or above 28, for example 100, ends here at a method that no numbered
            // case calls.
            default:
                return ClusterReadMapping.$r8$lambda$hZKQk2UNV52xszYoKdQep95Sm2c();
        }
    }
}
