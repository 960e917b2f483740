/*
 * Wraps a choice among static no-argument ClusterReadMapping methods in a Supplier. The
 * constructor stores an int id once, and each get() call switches on that id and returns what the
 * matching method returns. Because the id never changes, one instance always stands for one
 * method, and several ids can lead to the same method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Implements the raw Supplier type, so get() is declared to return Object and callers must cast
 * the result themselves.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda63 implements Supplier {
    /**
     * Selector read by get(); being final, it is assigned only in the constructor and cannot be
     * re-pointed later.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Accepts any int without checking it: 0 to 28 match a listed case, and any other value, such
     * as -1 or 29, is kept as given and handled later by the default branch.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda63(int classId) {
        this.$r8$classId = classId;
    }

    // Returns the value of the ClusterReadMapping lambda chosen by the class id.
    public final Object get() {
        // Each branch makes exactly one call and returns its result at once, so no branch falls
        // through into the next.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$wjhLWo3R7v6U8uiF_I_7MgL7T_o();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$VZL0Rl_5EwSNxpH4aRsqjXUFmMU();
            case 3:
                return ClusterReadMapping.$r8$lambda$MnZhNBcc1kh7ZVqFoFMZBZOn0Y4();
            case 4:
                return ClusterReadMapping.$r8$lambda$9WRMVQKQ03sQyQFpvCuToG02rzA();
            case 5:
                return ClusterReadMapping.$r8$lambda$Vywg9_tzWuAh6nUGmfBeUUV07CE();
            case 6:
                return ClusterReadMapping.$r8$lambda$GXshnQdUd0bz2hLesZngPu6iZmw();
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8:
                // Ids 1, 8, 9, 10, 17, 18, 19 and 28 all reach mAo13fgk62jywvBu7c7HH2KV7ME, so
                // instances built with 8 and with 19 give the same result.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$VMVAL44nTR7iH3GRENau8PI9rM8();
            case 12:
                return ClusterReadMapping.$r8$lambda$MKB1hTqOeqtKitc5l8sFsrpiwAc();
            case 13:
                return ClusterReadMapping.$r8$lambda$EwxPRxFnIzOFOaq_bhP2VOUbb5s();
            case 14:
                return ClusterReadMapping.$r8$lambda$xFZn81S8DcDebMIGQ3LuX4Trv2s();
            case 15:
                return ClusterReadMapping.$r8$lambda$OdiqxAkw_MzFXfKaWvJX6BeBrdI();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$q2vzUd_69dUUTF8NZrrIRc_J_1o();
            case 21:
                return ClusterReadMapping.$r8$lambda$Y711USG7loslyYvBLx9GOJiAEhU();
            case 22:
                return ClusterReadMapping.$r8$lambda$nScpvt1jvkJSkml5__EHnynIPeo();
            case 23:
                return ClusterReadMapping.$r8$lambda$LNrGIxoTGzj8xBQEUBX_d372B2s();
            case 24:
                return ClusterReadMapping.$r8$lambda$6u6lgZ87yaTB6Rk8htDf8MKnNTc();
            case 25:
                return ClusterReadMapping.$r8$lambda$dq35ASyWsU3J8g3kgYgPs3UW68E();
            case 26:
                return ClusterReadMapping.$r8$lambda$GOxdAAXvl8rAmfYAMRBH4EuFYzA();
            case 27:
                return ClusterReadMapping.$r8$lambda$ar__yJKAtDSq5T9SF_Jwz1l9HaI();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            default:
                // Any id outside 0 to 28 lands here and calls the same method as ids 7 and 16, so
                // an out-of-range id still returns a value instead of throwing.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
