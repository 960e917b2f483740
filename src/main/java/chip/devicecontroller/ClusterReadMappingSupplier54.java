/*
 * Chooses, by an integer fixed at construction, one of several static no-argument methods on
 * ClusterReadMapping and puts off calling it until get runs, so the choice can be passed around as
 * a standard Supplier. The constructor only stores the number, and get switches on it on every
 * call and returns the chosen method's result. Ids 0 through 28 have their own branches, and every
 * other int falls to the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Implements the raw Supplier type, so get returns Object and each caller must cast the result to
 * what the selected method produces; a mismatched cast fails at the caller, not here.
 */
public final class ClusterReadMappingSupplier54 implements Supplier {
    /**
     * Final, so an instance takes the same branch for its whole life.
     */
    public final int id;

    public ClusterReadMappingSupplier54(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // Nothing is cached: each get calls the static method again, and any exception that method
        // throws passes out of get unchanged.
        int i = this.id;
        switch (i) {
            case 0:
                return ClusterReadMapping.$r8$lambda$w51Tr69DsRoYt3XejUEDiuj8Sfs();
            // Ids 1, 2, 8, 11, 14 and 22 through 27 all call this same method, so instances built
            // with 8 and with 25 behave alike.
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$t0_mquC5gqC6_A7ueGe25R_RWb8();
            case 4:
                return ClusterReadMapping.$r8$lambda$MoV9ILuWPfM2yqRFCx6OcpZYVQ8();
            case 5:
                return ClusterReadMapping.$r8$lambda$VzmS6gO7VaRW9_I8mh8x9YQfVpM();
            case 6:
                return ClusterReadMapping.$r8$lambda$l1AN0FyKdmEOLpaQbcbhoAnP75o();
            // Ids 7, 13 and 28 share this target.
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$PoTwbwF7aOdGERasPq6Fmuzif6g();
            case 10:
                return ClusterReadMapping.$r8$lambda$dMTJFavf26B0qx7hhP1rFBwWHkY();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$VbOjbg5icO7LAfAgqLGvTNapmRg();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$YMWjKVKvxvafg0No_nH_UCQ_VVQ();
            case 16:
                return ClusterReadMapping.$r8$lambda$qdWiJycP281iXPqw_KpJ5CtQZe4();
            case 17:
                return ClusterReadMapping.$r8$lambda$TCzhfqXkrj8LSeDeaXBuqYUytaY();
            case 18:
                return ClusterReadMapping.$r8$lambda$fX4YmTPTddIP4mBTeRjIlj9Dx2o();
            case 19:
                return ClusterReadMapping.$r8$lambda$7G0w74acnMgOj8xxHkUW3U2DVQ0();
            // Ids 20 and 21 both land on this method.
            case 20:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 21:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Covers any id outside 0 to 28, such as -1 or 29, and calls a method that no numbered
            // case here uses.
            default:
                return ClusterReadMapping.$r8$lambda$_nKNAESok7CMaHi3YUuqI8zt3Ac();
        }
    }
}
