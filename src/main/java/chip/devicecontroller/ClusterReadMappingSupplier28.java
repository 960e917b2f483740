/*
 * Picks one static, no-argument ClusterReadMapping method by the int given at construction and
 * returns its result from get, calling the method again on every get. The switch has explicit
 * cases for ids 0 through 28. Many ids share one of two common methods, and the rest each reach
 * their own. Results come back as raw Object.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplies the result of one ClusterReadMapping lambda, chosen by class id. */
public final class ClusterReadMappingSupplier28 implements Supplier {
  /**
   * Immutable selector, so a single instance always dispatches to the same branch.
   */
  public final int classId;

  /**
   * There is no range check here: an out-of-range id is accepted and later handled by the default
   * branch in get.
   */
  public ClusterReadMappingSupplier28(int classId) {
    this.classId = classId;
  }

  @Override // java.util.function.Supplier
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$J46NxQtk1ep4DzKPSKs_6EzlC_I();
      // Ids 1, 11, 19 and 27 share $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // Ids 2, 13, 15, 16, 17, 20 and 22 call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, the same
      // method the default branch uses.
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$LolYUxzDdAqQOSc4hNhg6DMK7aU();
      case 4:
        return ClusterReadMapping.$r8$lambda$MMTI1jUzFkaWLwsHxLrhIK3C67U();
      case 5:
        return ClusterReadMapping.$r8$lambda$qeC_Ger7lHadreLofsqAf_Gt5PY();
      case 6:
        return ClusterReadMapping.$r8$lambda$m0wUJfI_EKDifza73LySPTg8pEo();
      case 7:
        return ClusterReadMapping.$r8$lambda$rJ4MQxrWFWy75URtJRB8UwO73pk();
      case 8:
        return ClusterReadMapping.$r8$lambda$tSNs_NJVe4Fpq5gMYuEZIX4TeoI();
      case 9:
        return ClusterReadMapping.$r8$lambda$ekLR6z7Xs__f03ZOWZkr4484kms();
      case 10:
        return ClusterReadMapping.$r8$lambda$_nAF3v15yS5qfH8gB4ZyRf9ndiQ();
      case 11:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 12:
        return ClusterReadMapping.$r8$lambda$ucrzdzk0rP_LL6bQY_NM6eCH2q4();
      case 13:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 14:
        return ClusterReadMapping.$r8$lambda$HxI94u0yH8S0F_aDKMRAk04VkTg();
      case 15:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 16:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$nLLo3HcjY3n0mX56fjOtlPdJwqc();
      case 19:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 20:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 21:
        return ClusterReadMapping.$r8$lambda$biS3b7bqFi6gY_Gim2IlIloYX_Q();
      case 22:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 23:
        return ClusterReadMapping.$r8$lambda$3xfzlWRcxF_VX6YqFBalYLdMcbY();
      case 24:
        return ClusterReadMapping.$r8$lambda$_87l45KxXGifRZhH4yiW54laWpc();
      case 25:
        return ClusterReadMapping.$r8$lambda$9zJODYnEx7nWXhhjoK_nyJHGS8c();
      case 26:
        return ClusterReadMapping.$r8$lambda$BF_lyWnIssvEFlPs1Robl95RycI();
      case 27:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // ClusterReadMappingSupplier3 also returns $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8 for its id
      // 13.
      case 28:
        return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
      // Covers every id above 28 or below 0. For example, classId 40 behaves exactly like classId
      // 2.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
