/*
 * Keeps an integer selector fixed by the constructor and, whenever Supplier.get runs, calls the
 * static ClusterReadMapping method picked by a switch on it, returning that result as a raw
 * Object. There is no caching, so each get call invokes the method again. The switch uses few
 * distinct targets. One method covers most ids, a second covers ids 21 to 25 and every id outside
 * 0 to 28, and cases 0, 13 and 16 each call a method of their own.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ClusterReadMappingSupplier4
    implements Supplier {
  /**
   * Selector consulted by get on each call; final, so an instance cannot be redirected after
   * construction.
   */
  public final int classId;

  /**
   * Stores the id without a range check; ids beyond 28 or below 0 reach the default branch in get.
   */
  public ClusterReadMappingSupplier4(int classId) {
    this.classId = classId;
  }

  // Returns the value of the ClusterReadMapping lambda selected by classId.
  @Override // java.util.function.Supplier
  public final Object get() {
    // Case 0 calls a method that no other branch in this switch uses. Cases 13 and 16 are the only
    // other ids with a target used just once here.
    switch (this.classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$VQSU2oeyom219nOImsdfeDOIdEY();
      case 1:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 1 to 12, 14, 15, 17 to 20 and 26 to 28 all share one method: 12 + 2 + 4 + 3 = 21 of
      // the 29 numbered cases.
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
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 14:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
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
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 21 to 25 call the same method as the default branch, so classId 23 and classId 99, for
      // example, lead to the same call.
      case 21:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 22:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 23:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 24:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 25:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 26:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 27:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 28:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      default:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
    }
  }
}
