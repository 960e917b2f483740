/*
 * Resolves an integer id, given once to the constructor, into a call of a static no-argument
 * ClusterReadMapping method, and passes its result back from get(). The constructor does nothing
 * but store the id in a final field. The switch then decides on every get() call, with explicit
 * cases for 0 to 28 and a default for everything else.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/* Shared supplier that dispatches to one of the ClusterReadMapping lambdas selected by classId. */
public final class ClusterReadMappingSupplier33 implements Supplier {
    /**
     * Fixed at construction, so the branch an instance takes never changes between calls.
     */
    public final int classId;

    /**
     * Out-of-range ids are stored as given; nothing fails until get() routes them to the default.
     */
    public ClusterReadMappingSupplier33(int classId) {
        this.classId = classId;
    }

    /**
     * This returns Object because the Supplier is raw, so callers cast the value themselves. No
     * result is remembered here, and each call runs the selected method once more.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.classId) {
            // Several ids share a target: 0 and 2 call $r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A, 3
            // and 25 call $r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo, and 8 and 21 call
            // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Ids 1, 4, 9, 13, 20, 22, 23 and 24 call
            // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME.
            case 0:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 3:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$hhbtSOP7Mqp1rwTbqSVhg9AHlOQ();
            case 6:
                return ClusterReadMapping.$r8$lambda$P3O_mCqIs3Q0GNoVfLAoOh9pEgo();
            case 7:
                return ClusterReadMapping.$r8$lambda$iixgstsAE615ELn_IQ_YLmoazf4();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$uj6yDpSCj8b1pFxEitmanvngFxk();
            case 11:
                return ClusterReadMapping.$r8$lambda$jP3hNNr9HcR56M_1N88Gtj3coOo();
            case 12:
                return ClusterReadMapping.$r8$lambda$3B649gNQ0hnASnJZMYAURX95Aqs();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$KLragjW85VxdLr7LajyC014j3DU();
            case 15:
                return ClusterReadMapping.$r8$lambda$FXIUprl5H5iDbtGlbXPRIlHn2wg();
            case 16:
                return ClusterReadMapping.$r8$lambda$21a4L6tFzkivtKN3ewJvtL_P4Xs();
            case 17:
                return ClusterReadMapping.$r8$lambda$C9AOnvPbWoSBV0h_M8IZloTYEw8();
            case 18:
                return ClusterReadMapping.$r8$lambda$J9F2t68NwazGI3hx3uK6p3ktHxE();
            case 19:
                return ClusterReadMapping.$r8$lambda$YMGVBK0ogc_eHltVyGlktXrBeTk();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 26:
                return ClusterReadMapping.$r8$lambda$mpRJqbROcqPvGQ2DZJM3X7HddD8();
            case 27:
                return ClusterReadMapping.$r8$lambda$JYstwtOImx0nd7O_xhsbaZIYpD0();
            case 28:
                return ClusterReadMapping.$r8$lambda$YI_S9i_m3nRZo_77oNaWOBf5hX4();
            // Taken for any id below 0 or above 28, for example 29. It reaches a method used by no
            // numbered case in this switch.
            default:
                return ClusterReadMapping.$r8$lambda$TY6qnT_fUUhIvImF3QXwCF6ckQQ();
        }
    }
}
