/*
 * Maps a stored integer to one of several static ClusterReadMapping methods and returns that
 * method's result as a raw Object through Supplier.get. The constructor fixes the integer in a
 * final field. Each time get runs, it switches on that integer and calls the chosen method again,
 * with no caching. Ids 0 to 28 are matched explicitly, and the default branch reuses the method of
 * case 3.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ClusterReadMappingSupplier37
    implements Supplier {
  /**
   * Selector used by get; final, so it is set once in the constructor and keeps the same branch
   * for the instance's lifetime.
   */
  public final int classId;

  /**
   * No validation: ids beyond 28 or below 0 are stored as given and later fall to the default
   * branch.
   */
  public ClusterReadMappingSupplier37(int classId) {
    this.classId = classId;
  }

  // Returns the value of the ClusterReadMapping lambda selected by classId.
  @Override // java.util.function.Supplier
  public final Object get() {
    // Twelve ids, 1, 2, 4, 7, 8, 9, 10, 11, 12, 15, 17 and 24, go to one shared method, the
    // largest group among the numbered cases. Ids 0, 5 and 21 share a second method, and ids 13
    // and 14 share a third.
    switch (this.classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 1:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 2:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 3:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 4:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 5:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 6:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 7:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 8:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 9:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 10:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 11:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 12:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 13:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 14:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 15:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      // Cases 16, 18, 19, 20 and 26 each call a method that no other branch in this switch uses.
      case 16:
        return ClusterReadMapping.$r8$lambda$Z0GHqlBNwjd9w1TDISFOlMWZhs0();
      case 17:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 18:
        return ClusterReadMapping.$r8$lambda$9RcKqiis4ieBOmA0OCqXd_Fnghk();
      case 19:
        return ClusterReadMapping.$r8$lambda$IFBhtdNTUV2ysT3p_CgRlLPytXM();
      case 20:
        return ClusterReadMapping.$r8$lambda$moYYR1ejhZT2IpdoaafQ6vTPYE0();
      case 21:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 22:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 23:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 24:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 25:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 26:
        return ClusterReadMapping.$r8$lambda$IfbmMJBfvuzXM_tcZvu4gzkjep4();
      case 27:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 28:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // The default branch shares its method with cases 3, 6, 22, 23, 25, 27 and 28, so an
      // out-of-range id such as 40 leads to the same call as classId 3. This switch gives unknown
      // ids no separate path.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
