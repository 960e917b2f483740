/*
 * Holds one integer classId and, on each get(), forwards to the static ClusterReadMapping method
 * that id selects, returning its result unchanged. The constructor stores the id and get()
 * switches on it, so the mapping is fixed for the life of an instance. Most ids reach
 * $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, while ids 15, 16, 18 and 19 each reach a method used by
 * no other case here. Id 20 and every id outside 0 to 28 reach
 * $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplier that delegates to one of the ClusterReadMapping factory methods, chosen by classId. */
@SuppressWarnings({"rawtypes"})
public final class ClusterReadMappingSupplier14 implements Supplier {
  // Branch key for get(); it is final, so the constructor sets it once and it is never reassigned.
  public final int classId;

  // No range check: any int is kept, and the default branch of the switch resolves values it does
  // not list.
  public ClusterReadMappingSupplier14(int classId) {
    this.classId = classId;
  }

  // Returns Object through the raw Supplier interface; the concrete type depends on which
  // ClusterReadMapping method the id picks, so callers must cast accordingly.
  @Override
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 1:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 4:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 5:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 6:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 7:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 8:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 9:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 10:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 11:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 12:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 13:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 14:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 15:
        // Ids 15, 16, 18 and 19 are the only cases here that leave the two shared methods, each
        // calling its own factory.
        return ClusterReadMapping.$r8$lambda$zhDZz_lcigHa2HQx4_UQZXyaFp0();
      case 16:
        return ClusterReadMapping.$r8$lambda$rGnDnbbNup_pGScpQCh9CnkDgYk();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$g4rbq75no97iGdt5nMm3Lu9IBDc();
      case 19:
        return ClusterReadMapping.$r8$lambda$j9o7jZHwPvgbAgk9wbuC1WzzjMQ();
      case 20:
        // Id 20 matches the default rather than its neighbours, so 20 and any out-of-range id
        // behave alike.
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 21:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 22:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 23:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 24:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 25:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 26:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 27:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 28:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Unlisted ids such as 29 or -1 do not follow cases 21 to 28. They call
      // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, the same as id 20, so adding a case changes which
      // method a formerly unlisted id reaches.
      default:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
    }
  }
}
