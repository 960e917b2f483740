/*
 * Maps an int fixed at construction to one of the no-argument static methods on
 * ClusterReadMapping, so that one class stands in for many Supplier instances. The constructor
 * stores the id. Each get() call switches on it, calls the chosen method again and returns its
 * result, keeping nothing between calls. Ids 0 to 28 have explicit cases, and any other int,
 * negative ones included, takes the default branch.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Supplier that calls the ClusterReadMapping lambda chosen by $r8$classId.
public final class ClusterReadMapping$$ExternalSyntheticLambda5 implements Supplier {
    /**
     * Final and set only by the constructor, so an instance's target never changes after it is
     * built.
     */
    public final int $r8$classId;

    /**
     * Returns a plain Object because Supplier is used without a type argument, so callers cast to
     * the type they expect.
     */
    @Override
    public final Object get() {
        // Ids can share a target: $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME serves ids 2, 8, 15, 17,
        // 18, 19, 25, 26 and 28, and $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU serves 7, 9, 16 and
        // 23, so a change to either method reaches all of those ids.
        switch ($r8$classId) {
            case 0: 
                return ClusterReadMapping.$r8$lambda$sQS5amvS32cNsocBHdreu_h6InU();
            case 1: 
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 2: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3: 
                return ClusterReadMapping.$r8$lambda$A72JwSd5gSkmi0BTsZs6bR_RNq4();
            case 4: 
                return ClusterReadMapping.$r8$lambda$xFngSsJJ6ag5hP5nwVYFK_Ne3bE();
            case 5: 
                return ClusterReadMapping.$r8$lambda$UhKXTfop78xi_YXDlsYhKgAckDE();
            case 6: 
                return ClusterReadMapping.$r8$lambda$_LiMcOn4PQ1FJgSuh4lM_WZFlOU();
            case 7: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10: 
                return ClusterReadMapping.$r8$lambda$bdGUm3chFQOdr92skPemwYuBTL8();
            case 11: 
                return ClusterReadMapping.$r8$lambda$TjRqyTTxL_W9tzBLPwat4S_T__c();
            case 12: 
                return ClusterReadMapping.$r8$lambda$rDOK7slprU4eMJMtxKhgfNFpRtU();
            case 13: 
                return ClusterReadMapping.$r8$lambda$IbL_OconI_k3q3L02h5Pgbpm8ow();
            case 14: 
                return ClusterReadMapping.$r8$lambda$AmJu4VjFlUczT0wrd0B2E_qpmqc();
            case 15: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20: 
                // Same target as id 1, so ids 1 and 20 give the same result.
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 21: 
                return ClusterReadMapping.$r8$lambda$p2xrGglEdKOhourkmnuxXH95ajM();
            case 22: 
                return ClusterReadMapping.$r8$lambda$T5eTuLv0O1a6kuPrFJwnsW8D_ZM();
            case 23: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24: 
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 25: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27: 
                return ClusterReadMapping.$r8$lambda$xVTI3j_9ZzU_qPYavh9Cwa_pxaU();
            case 28: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Taken by id 29 and above or by any negative id; such an id raises no error and
            // yields the result of this method.
            default:
                return ClusterReadMapping.$r8$lambda$cxuKTVNCyflh5pvTh4nUpH02GOI();
        }
    }

    /**
     * Accepts any int without a range check.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda5(int i) {
        this.$r8$classId = i;
    }
}
