/*
 * Turns a stored integer classId into a call on one of two static ClusterReadMapping methods each
 * time get() is invoked, returning that call's result as an Object. The constructor fixes the id
 * and get() switches on it, so repeated calls on one instance always go to the same method. Ids 1,
 * 2, 17 and 18 go to $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Every other listed id and every
 * unlisted one go to $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplier that delegates to one of the ClusterReadMapping factory methods, chosen by classId. */
@SuppressWarnings({"rawtypes"})
public final class ClusterReadMappingSupplier15 implements Supplier {
  // Final selector consulted by get(); because it cannot be reassigned, an instance's choice of
  // method is settled at construction.
  public final int classId;

  // Stores the id as given, with no validation; negative or large values are legal and fall
  // through to the default branch.
  public ClusterReadMappingSupplier15(int classId) {
    this.classId = classId;
  }

  // Raw Supplier, so the declared result is Object; exceptions thrown by the chosen
  // ClusterReadMapping method propagate to the caller unchanged.
  @Override
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 1 and 2 form the first of two adjacent pairs routed to
      // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU; the other pair is 17 and 18.
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 2:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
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
        // Second pair sent to $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU; ids 16 and 19 on either side
        // go to the other method.
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 18:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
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
      // Any id outside 0 to 28, for example 29 or -5, takes the same route as id 0.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
