/*
 * Uses the classId fixed in the constructor to pick one static ClusterReadMapping method, calls
 * it, and returns the result from get(). There is no call order to follow beyond construction. The
 * class holds no state that changes, so repeated get() calls on one instance go to the same
 * method. Values 0 to 28 are listed, and all others use the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to a ClusterReadMapping lambda chosen by classId.
public final class ClusterReadMappingSupplierE implements Supplier {
    /**
     * Stored once and final. Values outside 0 to 28 are kept as given, and get() handles them
     * through the default branch.
     */
    public final int classId;

    public ClusterReadMappingSupplierE(int i) {
        this.classId = i;
    }

    /**
     * Returned as Object because the class implements the raw Supplier type, so the caller is
     * responsible for casting it. Each call invokes the target again.
     */
    @Override
    public final Object get() {
        // Targets repeat across indices: 2, 10, 12, 19, 20, 22 and 28 call
        // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, while 1, 5, 9, 17 and 27 call
        // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Changing one case therefore leaves its sibling
        // indices unchanged.
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$apavZtpHRNbCqQqjlKhXwiCaRfY();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$tD3u_eRMnLWAV3YDkRwRbyu_Lhk();
            case 4:
                return ClusterReadMapping.$r8$lambda$xzpJA60yBiQMWy0ZCkpDqZXs_yI();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                return ClusterReadMapping.$r8$lambda$Hj8Fte3xBYXDNUMamD0G1fANM8E();
            case 7:
                return ClusterReadMapping.$r8$lambda$_ZWhCNkome7SNJah4EwckQLIAWA();
            case 8:
                return ClusterReadMapping.$r8$lambda$qBhia528D_6dMKrrlQEBG_3YwMI();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$6_PFjLqOISl_BlzcUnvU4mGZHmI();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$DT6G14GmwfM9n9AwRizjZcyV9kA();
            case 14:
                return ClusterReadMapping.$r8$lambda$Enkz_8WYYv_gB_jc33rFghLmyM0();
            case 15:
                return ClusterReadMapping.$r8$lambda$GOpcdGR0ZKZrW4YLN12jJVWtF3A();
            case 16:
                return ClusterReadMapping.$r8$lambda$FgVaLeZjoutDDSqNN3JzJHricks();
            case 17:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Case 18 is the only case in this class that calls
            // $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8.
            case 18:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$GKgwjgD2ewC6e7wrwZ3G88PUyfA();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$9S5agV0HCiN0ZxZnHk4NUanRkDw();
            case 24:
                return ClusterReadMapping.$r8$lambda$rvEua1IxtVoSlSVTQtgB_RjW92M();
            case 25:
                return ClusterReadMapping.$r8$lambda$KuYt_8KxvIIOv6ZOFmYyq_e1eIs();
            case 26:
                return ClusterReadMapping.$r8$lambda$p5hPQ0JghxOlWrWxfofAlcJptbs();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Catches any classId below 0 or above 28, for example 29. No numbered case above
            // calls this target.
            default:
                return ClusterReadMapping.$r8$lambda$VKgvb0EiwYj7PQnNInI6EKdL6_s();
        }
    }
}
