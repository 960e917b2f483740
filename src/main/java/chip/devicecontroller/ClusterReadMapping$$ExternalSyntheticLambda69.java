/*
 * Wraps one int as a Supplier whose get() calls a static no-argument method chosen by that int.
 * Indices 0 to 13 call methods of ClusterReadMapping, and every other index calls one
 * ClusterWriteMapping method. The constructor stores the int once in a final field, and get()
 * switches on it each time, so one instance always takes one branch. Because indices 14 through 28
 * and the default share a target, any int from 14 upward, and any negative int, produces the same
 * call.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Raw Supplier type: get() returns Object, and callers cast it to the type of the method their
 * index selects.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda69 implements Supplier {
    // Selects which lambda body get() runs.
    public final int switching_field;

    /**
     * Accepts any int unchecked; an index outside 0 to 28 is not rejected here but handled by the
     * default branch in get().
     */
    public ClusterReadMapping$$ExternalSyntheticLambda69(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: index 3 calls ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, while
        // index 14 and index -1 both call
        // ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ, the latter through default.
        switch (this.switching_field) {
            case 0:
                return ClusterReadMapping.$r8$lambda$37cyIvUtnRAhpoUSmayc9bcLiWk();
            case 1:
                // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME is the target for indices 1, 2, 3 and 9.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$ACsaKERN6_bW5HaNqjFApGrdVsg();
            case 5:
                return ClusterReadMapping.$r8$lambda$IVS9ehFNWJ03IFgsVAVBbaSwzBs();
            case 6:
                return ClusterReadMapping.$r8$lambda$H8h0ME4gxS4sCxKuexrN05y4bHA();
            case 7:
                return ClusterReadMapping.$r8$lambda$gyKuJPMVXnpy9VC5YxSnMbTdmlY();
            case 8:
                // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU serves both index 8 and index 13.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$mg8Ml9ECLE5rJCl98Scbz_S6f2U();
            case 11:
                return ClusterReadMapping.$r8$lambda$hhNEDlZz3bOXI4sTBYmx7MMy46o();
            case 12:
                return ClusterReadMapping.$r8$lambda$poIB33GQ8v_G4GNCF3An6Xvw89g();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // From this case down, including default, each branch calls
            // ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ, so a change to that
            // method affects fifteen cases plus the default.
            case 14:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 15:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 16:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 17:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 18:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 19:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 20:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 21:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 22:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 23:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 24:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 25:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 26:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 27:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            case 28:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
            // Sends every unlisted int to the same ClusterWriteMapping method as cases 14 to 28.
            default:
                return ClusterWriteMapping.$r8$lambda$s1Uc0DA_MKiqNEvzrgKEqbwsvaQ();
        }
    }
}
