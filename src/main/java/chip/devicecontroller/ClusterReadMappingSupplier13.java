/*
 * Maps a fixed integer classId to one static method of ClusterReadMapping and, on each get() call,
 * returns whatever that method returns. The constructor captures the id once, and get() reads it
 * to pick the branch, so one instance always answers from the same method. In this class only
 * classId 0 selects $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Every other value, listed or not,
 * reaches $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplier that delegates to one of the ClusterReadMapping factory methods, chosen by classId. */
@SuppressWarnings({"rawtypes"})
public final class ClusterReadMappingSupplier13 implements Supplier {
  // Selector read by get(); it is public but final, so the branch an instance takes cannot change
  // after construction.
  public final int classId;

  // Accepts any int without checking it; an id outside 0 to 28 is not rejected here and only falls
  // to the default branch of get().
  public ClusterReadMappingSupplier13(int classId) {
    this.classId = classId;
  }

  // Declared against the raw Supplier type, so callers receive Object and must cast to the type
  // the chosen ClusterReadMapping method produces; any exception that method throws passes
  // straight out of get().
  @Override
  public final Object get() {
    switch (classId) {
      // Id 0 is the only case in this class that calls $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
      case 0:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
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
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 16:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 19:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 20:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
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
      // Negative ids and ids of 29 or more land here and get the same result as cases 1 through
      // 28, so new ClusterReadMappingSupplier13(-1).get() and new
      // ClusterReadMappingSupplier13(5).get() call the same method.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
