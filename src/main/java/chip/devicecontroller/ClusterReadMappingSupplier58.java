/*
 * Turns an integer given at construction into a deferred call to one of the static no-argument
 * methods on ClusterReadMapping, packaged as a Supplier. Only the constructor writes the integer;
 * get reads it, switches on it, and returns the chosen method's result directly. There are
 * branches for 0 through 28, and the default takes every other int.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * As a raw Supplier, get returns Object, which leaves the cast to the caller.
 */
public final class ClusterReadMappingSupplier58 implements Supplier {
    /**
     * Never changes after construction, so the branch an instance takes is fixed.
     */
    public final int id;

    public ClusterReadMappingSupplier58(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // get stores nothing, so each call invokes the target again and passes on any exception it
        // throws.
        int i = this.id;
        switch (i) {
            case 0:
                return ClusterReadMapping.$r8$lambda$YUKxjBrH0NLdMpGWfflrl6rIy6s();
            // Ids 1, 2, 8, 18, 20, 21, 22 and 28 call this method, and so does the default.
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$DoPngjyWm9VS6TLRj_PJLLtzhnA();
            case 4:
                return ClusterReadMapping.$r8$lambda$I3Rgx7gm3A7r_UcVkLma4srumfM();
            case 5:
                return ClusterReadMapping.$r8$lambda$aIXsMDki3IS7H_nKvOjyWXdtj2c();
            case 6:
                return ClusterReadMapping.$r8$lambda$nJfbJwNMGse6Tdd_312KVv8muT0();
            // Ids 7, 12, 19 and 26 share this target.
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$aDK7UYOx7aw7GO5VdPpfoVZJjCI();
            case 10:
                return ClusterReadMapping.$r8$lambda$iRXopBZ05VEhHm3n0Xk3YvwBFlI();
            case 11:
                return ClusterReadMapping.$r8$lambda$51Sp8o7GjD_WfkMk0S_Ewx2zBOA();
            case 12:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13:
                return ClusterReadMapping.$r8$lambda$ZloPndu4pkc3sLkkapJwRyo1A8Y();
            case 14:
                return ClusterReadMapping.$r8$lambda$y7K2QeniJw7whOcX95BEi4B6aGo();
            case 15:
                return ClusterReadMapping.$r8$lambda$m2CLgGD4z9iEuvHzZbmIl1zkunE();
            case 16:
                return ClusterReadMapping.$r8$lambda$DesrkpqGK__ExKZdTV8YDgR8R3Q();
            case 17:
                return ClusterReadMapping.$r8$lambda$5xeiE7BuJUj_gSlU4Sv7EMyBtYM();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Id 23 is the only case here that calls this method, which
            // ClusterReadMappingSupplier54 reaches at 20 and 21.
            case 23:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 24:
                return ClusterReadMapping.$r8$lambda$sMQJdjucFcRnNQe42Bp8fNq2GYo();
            case 25:
                return ClusterReadMapping.$r8$lambda$a8PpsYBi7rRpMool0oKn2R2YL4Q();
            case 26:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Same target as id 2 of ClusterReadMappingSupplier56 and id 28 of
            // ClusterReadMappingSupplier57.
            case 27:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // An id such as -5 or 29 calls the same method as id 1.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
