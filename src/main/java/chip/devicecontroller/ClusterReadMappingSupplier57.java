/*
 * Holds an integer chosen at construction and, when get is called, uses it to pick and call one of
 * the static no-argument methods of ClusterReadMapping, returning that call's result. This lets a
 * caller hold the choice as a Supplier and put off the call. Ids 0 through 28 are listed
 * explicitly, and all other values reach the default branch.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * get is typed Object through the raw Supplier, so callers supply the cast.
 */
public final class ClusterReadMappingSupplier57 implements Supplier {
    /**
     * Final field read on each get; it fixes which branch the instance uses.
     */
    public final int id;

    public ClusterReadMappingSupplier57(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // The switch runs on every call, and the target method runs again each time with nothing
        // stored.
        int i = this.id;
        switch (i) {
            // Ids 0, 1, 4, 7, 10 through 16, 22 and 23 all call this method, and so does the
            // default.
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                // Ids 2, 3, 5, 6, 8, 9, 17 through 20 and 24 through 26 each reach a method that
                // no other case in this switch calls.
                return ClusterReadMapping.$r8$lambda$hnK9VGk1IEfcqyxufxSZxhdCGRE();
            case 3:
                return ClusterReadMapping.$r8$lambda$2tHsdcT5ngFa2IA5xwsf_2LeAEs();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$4bakVEhQmX1ysEcOqOBdAH18JPI();
            case 6:
                return ClusterReadMapping.$r8$lambda$_jthwNorVN2gYYuliZr5rQzO5QQ();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$Ar6d7OhqTQq8Uh8Bw8oERTuzZTc();
            case 9:
                return ClusterReadMapping.$r8$lambda$rTjSK3O5BK43Btpzx1ihJsxj7m4();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$B9IvDnna2MutYlmveQwhDNnrCnk();
            case 18:
                return ClusterReadMapping.$r8$lambda$136q4vQpCxthh8dHl09A_BkR3hs();
            case 19:
                return ClusterReadMapping.$r8$lambda$AXIwIA49CexogtJo_HyLfXpMD4A();
            case 20:
                return ClusterReadMapping.$r8$lambda$FDdB87ova7JSWAitOh1y0TbHSO0();
            // Ids 21 and 27 share this target.
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$bTCMRG0rUYfeArl0P5bO6lADwEs();
            case 25:
                return ClusterReadMapping.$r8$lambda$i49ng_rl5NSOrAU7jwKFQ0grG4Q();
            case 26:
                return ClusterReadMapping.$r8$lambda$vWGn_d1jsSWZZyqMvdaqxYP9xfY();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Id 28 calls the same method that id 2 of ClusterReadMappingSupplier56 calls.
            case 28:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            // Any id outside 0 to 28, say 40, behaves exactly like id 0.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
