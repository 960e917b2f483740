/*
 * Exposes one static no-argument ClusterReadMapping method as a Supplier, chosen by an int id
 * given to the constructor and stored in a final field. get() switches on that id and returns the
 * chosen method's result, and since the id cannot change, each instance keeps its choice for its
 * whole life. In this class most ids lead to one shared method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Holds only the id, so two instances built with the same id act the same.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda67 implements Supplier {
    /**
     * Read only by get(); assigned once in the constructor.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Stores the id without validation; values outside 0 to 28 are left to the default branch.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda67(int classId) {
        this.$r8$classId = classId;
    }

    // Returns the value of the ClusterReadMapping lambda chosen by the class id.
    public final Object get() {
        // nj1FqPtVj_101i0_UpJHuJZT8ZU is reached by ids 0, 1, 2, 3, 6, 16, 21, 25 and 28 as well
        // as by the default branch.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 4:
                return ClusterReadMapping.$r8$lambda$aGo61wEEt3MIGS4ZuXJ3mfUQju4();
            case 5:
                return ClusterReadMapping.$r8$lambda$lk7X_SQDsvu__w65wASJ8JNn46Q();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 8:
                // Ids 8, 9, 11, 17 and 26 share mAo13fgk62jywvBu7c7HH2KV7ME.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$iyH9FD3bTPlWBdUrcKDDG0ixA6Q();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$m85M3_eVx6PFlsHYi55D1Nt5nbY();
            case 13:
                return ClusterReadMapping.$r8$lambda$T9997v7l310fAZSXY_k0eETOY4Y();
            case 14:
                return ClusterReadMapping.$r8$lambda$1phPxvrjag8A5COMLfxmHKdP0_U();
            case 15:
                return ClusterReadMapping.$r8$lambda$lS2CTqdfNjfjb65L2SHe3klFZEU();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$wZ3edoDW3RWfZJ0Rf48dW0TtboM();
            case 19:
                return ClusterReadMapping.$r8$lambda$OXA04LcODeoRxZok4Nj2EQOeEgA();
            case 20:
                return ClusterReadMapping.$r8$lambda$LiAEYVq7fT_JyfXLwRz_RHyif88();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$B5_kSsQXpBe53tVbfCjX9uLGB98();
            case 23:
                return ClusterReadMapping.$r8$lambda$PkiD79_iRien_vINCeHj9ufDLok();
            case 24:
                return ClusterReadMapping.$r8$lambda$xy0r7CUs1EMZS3E6ZIl1hzRd_Yo();
            case 25:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$F_aqCSnSZfZ24qj3_isFJ89EPQI();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            default:
                // Any id not listed, such as -1 or 29, returns what id 0 returns, so an
                // out-of-range id gives no exception.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
