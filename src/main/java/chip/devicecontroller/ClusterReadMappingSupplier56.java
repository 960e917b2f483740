/*
 * Puts off a call to one of the static no-argument methods on ClusterReadMapping, with the method
 * picked by the integer this object is built with. The constructor records that integer, and every
 * get call switches on it and returns the selected method's result as is. Numbered branches exist
 * for 0 through 28, and every other value takes the default, which here calls the same method as
 * several numbered ids.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Because it implements the raw Supplier type, get yields Object and the cast is left to the
 * caller.
 */
public final class ClusterReadMappingSupplier56 implements Supplier {
    /**
     * Fixed at construction, so the branch taken stays the same for each instance.
     */
    public final int id;

    public ClusterReadMappingSupplier56(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // No earlier result is reused: each get calls into ClusterReadMapping again.
        int i = this.id;
        switch (i) {
            case 0:
                return ClusterReadMapping.$r8$lambda$WH5yNd430kR0JaOn4dUdlIAxg4c();
            // Ids 1, 10, 15 and 22 all call this method.
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Id 2 reaches the same method that ClusterReadMappingSupplier57 reaches at 28 and
            // ClusterReadMappingSupplier58 reaches at 27.
            case 2:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            // Ids 3, 4, 5, 11, 21, 23, 24, 25 and 28 share this target.
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$_O1X1JIOEHoGhZ3O75WK00CbacI();
            case 7:
                return ClusterReadMapping.$r8$lambda$61dY79qPCddMkBWk8eRELOQ5V0A();
            case 8:
                return ClusterReadMapping.$r8$lambda$s8VUhRuPZNYsGEENBcXyfIyPqwE();
            case 9:
                return ClusterReadMapping.$r8$lambda$XWslSlyPynV_EkVjrn5lLh0jIGY();
            case 10:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$WD_aBcmzX3JT7MQw1cwe58O46M4();
            case 13:
                return ClusterReadMapping.$r8$lambda$hWU80ol3bfPFkl5a25yAj1t8qdg();
            case 14:
                return ClusterReadMapping.$r8$lambda$LW1ZOmOBqsKfP0Tw_SUTIF70vrA();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                return ClusterReadMapping.$r8$lambda$NuX3h4_xYynozq0pYW2ihO4tBWg();
            case 17:
                return ClusterReadMapping.$r8$lambda$IKLnmDSCk4wpTl8AizsUNTIs1Ew();
            case 18:
                return ClusterReadMapping.$r8$lambda$_xk0ir1Yn2yk8zlt5rBhN6pfaXg();
            case 19:
                return ClusterReadMapping.$r8$lambda$FTkz3sWsLFsgLixUQEkOrxUHBt8();
            case 20:
                return ClusterReadMapping.$r8$lambda$0HoHk6eUtK9IWFsNqsbUfn7ekWo();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 27:
                return ClusterReadMapping.$r8$lambda$QE6PygCvkF6MZUsHagV77nG0roY();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Out-of-range ids, for example -1 or 29, call the same method as id 3, so here the
            // method called does not tell an out-of-range id apart from id 3.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
