/*
 * Turns one stored int into a Supplier whose get() calls one of ClusterReadMapping's static
 * no-argument methods. The constructor sets the int once, and get() switches on it on every call,
 * so each instance maps to one fixed target. Most of the 29 cases share a few targets.
 * $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU covers thirteen indices, and
 * $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME covers six plus the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Raw Supplier type, so get() yields Object, and callers cast to the result type of the method
 * their index selects.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda8 implements Supplier {
    // Selects which lambda body get() runs.
    public final int switching_field;

    /**
     * No range check: any int is stored, and ints without a case are settled by default in get().
     */
    public ClusterReadMapping$$ExternalSyntheticLambda8(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.switching_field) {
            case 0:
                // $r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo is reached only from index 0 in this
                // switch; ClusterReadMapping$$ExternalSyntheticLambda9 also names it for indices 9
                // to 12.
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 1:
                // Indices 1 to 5 call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, as do 8 to 12, 14,
                // 27 and 28.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME is the target for indices 6, 7, 13, 15,
                // 16 and 24.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 11:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 12:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 18:
                return ClusterReadMapping.$r8$lambda$cYQFlh6DhqJAOQz7LqjBT8qBRto();
            case 19:
                // $r8$lambda$ysjiCF8KD_WKBgMWiuDqevhDzak is shared by indices 19 and 23, with
                // different targets between them.
                return ClusterReadMapping.$r8$lambda$ysjiCF8KD_WKBgMWiuDqevhDzak();
            case 20:
                return ClusterReadMapping.$r8$lambda$Q6uz84os_8GajVmUbUFUvnJLae0();
            case 21:
                return ClusterReadMapping.$r8$lambda$r6QsHXRPO2AC0LyMndkfjWpiDS0();
            case 22:
                return ClusterReadMapping.$r8$lambda$liwkNU_xJd0O6yhMrnWtKs_kmSQ();
            case 23:
                return ClusterReadMapping.$r8$lambda$ysjiCF8KD_WKBgMWiuDqevhDzak();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                // Indices 25 and 26 both reach $r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A.
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 26:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Example: new ClusterReadMapping$$ExternalSyntheticLambda8(40).get() lands here and
            // calls $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, the same call index 6 makes.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
