/*
 * Stores an integer selector at construction and, on each Supplier.get call, switches on it to
 * call one static ClusterReadMapping method, returning that method's result as a raw Object. The
 * selector is final, so one instance keeps using one branch. Nothing is cached, so every get call
 * runs the chosen method again. Unlike the shared-target patterns elsewhere, most numbered cases
 * here call a method that no other case in this switch uses.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ClusterReadMappingSupplier39
    implements Supplier {
  /**
   * Read by get on every call; final, so it stays the value passed to the constructor.
   */
  public final int classId;

  /**
   * Any int is accepted; values outside 0 to 28 are kept and later go to the default branch.
   */
  public ClusterReadMappingSupplier39(int classId) {
    this.classId = classId;
  }

  // Returns the value of the ClusterReadMapping lambda selected by classId.
  @Override // java.util.function.Supplier
  public final Object get() {
    // Only two targets are shared here: ids 0, 9, 11, 12, 17, 18, 20 and 26 call one method, and
    // ids 8, 15 and 25 call another. Each other case, 1 to 7, 10, 13, 14, 16, 19, 21 to 24, 27 and
    // 28, calls a method of its own.
    switch (this.classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 1:
        return ClusterReadMapping.$r8$lambda$AwPRZuE8q13hyi9f4Kd_hCpmqFo();
      case 2:
        return ClusterReadMapping.$r8$lambda$__wop_o4WTiP3qvc_Sa0QCvPwj4();
      case 3:
        return ClusterReadMapping.$r8$lambda$HDwm_edHfOnzwiQEC6CLxZOayJQ();
      case 4:
        return ClusterReadMapping.$r8$lambda$eN_Zcp5sipmPtJQXc4d65eQ73N8();
      case 5:
        return ClusterReadMapping.$r8$lambda$JoQVE5o03rV1rdjHcKJTwJVu5rE();
      case 6:
        return ClusterReadMapping.$r8$lambda$UKPp6zKcaBMjw_AbDrGKnOSJf_c();
      case 7:
        return ClusterReadMapping.$r8$lambda$iWKT4dL15cVUbE1dRMJdKlFyoso();
      case 8:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 9:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 10:
        return ClusterReadMapping.$r8$lambda$qb3dA_2BoVF98DCN0d3qBq1zXkU();
      case 11:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 12:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 13:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 14:
        return ClusterReadMapping.$r8$lambda$C0LHl_7adzn5LzLCiMvHLliSI6M();
      case 15:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 16:
        return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 19:
        return ClusterReadMapping.$r8$lambda$xnhYaP1SUle3hYONmkzJ_fsoxqU();
      case 20:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 21:
        return ClusterReadMapping.$r8$lambda$zod6KAL59th94u3S0wQ4n352HP8();
      case 22:
        return ClusterReadMapping.$r8$lambda$BCfPqdqnp_9j0M7ehJjzDnVEHQA();
      case 23:
        return ClusterReadMapping.$r8$lambda$EyamRjYYZ6GZXTsSonOsrX2X02o();
      case 24:
        return ClusterReadMapping.$r8$lambda$OO_88AWqTTH_kZc9R903ijdpfKk();
      case 25:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 26:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 27:
        return ClusterReadMapping.$r8$lambda$3yb25HAqHubvv8GWEYawl3O3Ifs();
      case 28:
        return ClusterReadMapping.$r8$lambda$4yWI3S1iCy3PPkFpWQCyb16Jdg4();
      // Ids outside 0 to 28, such as 29 or -1, call a method that no numbered case uses, so
      // unmatched selectors take a path of their own.
      default:
        return ClusterReadMapping.$r8$lambda$sAXrisM3ZoHQs5cfffWvC2rhnR8();
    }
  }
}
