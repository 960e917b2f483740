/*
 * Dispatches on a constructor-supplied int to one static no-argument method of ClusterReadMapping
 * and returns that method's result from get. Nothing is cached, so each get call invokes the
 * method again. Ids 0 through 28 have explicit cases, and anything else takes the default. Because
 * the Supplier type is raw, the result reaches callers as Object.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplies the result of one ClusterReadMapping lambda, chosen by class id. */
public final class ClusterReadMappingSupplier3 implements Supplier {
  /**
   * Final selector that is set once, never range-checked, and read on every get call.
   */
  public final int classId;

  public ClusterReadMappingSupplier3(int classId) {
    this.classId = classId;
  }

  @Override // java.util.function.Supplier
  public final Object get() {
    switch (classId) {
      // Ids 0 through 3 each call a different method that is not shared with any other case here.
      case 0:
        return ClusterReadMapping.$r8$lambda$d_WcF0POBhMdhvMYtEbKdtfBRVw();
      case 1:
        return ClusterReadMapping.$r8$lambda$Y_teq7hMM_FTBR1syX8DaO79viY();
      case 2:
        return ClusterReadMapping.$r8$lambda$ioiORNOZvgxZhV2S5rTwXTKUQBw();
      case 3:
        return ClusterReadMapping.$r8$lambda$cVBigsB8CbZkboRb08bk_GMRMWg();
      // Ids 4, 12, 22, 27 and 28 share $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
      case 4:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // Ids 5, 7, 14, 15, 17 and 23 share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME with the default
      // branch.
      case 5:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 6:
        return ClusterReadMapping.$r8$lambda$ouETmJkr__2IAcl5YnvTVsJJuQw();
      case 7:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 8:
        return ClusterReadMapping.$r8$lambda$WudfYKsLRO6bwHwNaTCisF3QlNw();
      case 9:
        return ClusterReadMapping.$r8$lambda$yr3dBsTe1pFDZKKTFhBx8buaH30();
      case 10:
        return ClusterReadMapping.$r8$lambda$6gG_CmclHQL4WkC3xpVwgJkbJZA();
      case 11:
        return ClusterReadMapping.$r8$lambda$PIiUa6SjKjaqFGhbt21j0Dx1ewQ();
      case 12:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // This is the same method ClusterReadMappingSupplier28 calls for its id 28.
      case 13:
        return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
      case 14:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 15:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 16:
        return ClusterReadMapping.$r8$lambda$U91IGw9SWSgJyNj9L0eg3Kgpovw();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$veCI9i7SuQugqgrw2ISfkIz8xDA();
      case 19:
        return ClusterReadMapping.$r8$lambda$Z_izzQrmVIOd32S9I8h_3w4_kSY();
      case 20:
        return ClusterReadMapping.$r8$lambda$f7Yxpzf3W8js1eYRe4XV0BHTRUA();
      case 21:
        return ClusterReadMapping.$r8$lambda$jR0Mwas8LG3YsP5eNgQWS2DOdrY();
      case 22:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 23:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 24:
        return ClusterReadMapping.$r8$lambda$lvQSp_938XSwrgKxUNL_5wF8dfs();
      case 25:
        return ClusterReadMapping.$r8$lambda$U_k64PUbwKRpf0X8bg8mv8KTy4Q();
      case 26:
        return ClusterReadMapping.$r8$lambda$JCgeOiGKXGpCWjAOitAZQ13h2PA();
      case 27:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 28:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // Taken for negative ids and for ids above 28, so classId 100 yields the same call as
      // classId 5.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
