/*
 * Selects one static ClusterReadMapping method by an integer fixed at construction, and returns
 * that method's result each time Supplier.get is called. The integer sits in a final field that
 * only the constructor sets. The get switch reads it on every call and invokes the chosen method
 * anew, so nothing is cached. Most ids, along with every id outside 0 to 28, lead to one common
 * method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ClusterReadMappingSupplier38
    implements Supplier {
  /**
   * Fixed selector for get; final, so the chosen branch cannot change after the constructor runs.
   */
  public final int classId;

  /**
   * Stores the id as given; no range check happens here or in get, where unmatched ids use the
   * default branch.
   */
  public ClusterReadMappingSupplier38(int classId) {
    this.classId = classId;
  }

  // Returns the value of the ClusterReadMapping lambda selected by classId.
  @Override // java.util.function.Supplier
  public final Object get() {
    // One method serves 18 of the 29 numbered cases: 0 to 3, 9, 10, 12 to 19 and 25 to 28 (4 + 2 +
    // 8 + 4 = 18). The default branch calls that method too.
    switch (this.classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 1:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 4 to 7, 11 and 20 to 23 each reach a method used by no other branch in this switch.
      case 4:
        return ClusterReadMapping.$r8$lambda$J3yAoitcf8zbvW4MxcUKvZGn048();
      case 5:
        return ClusterReadMapping.$r8$lambda$6n6il67njqO9I2rIKKCMIRPlKVE();
      case 6:
        return ClusterReadMapping.$r8$lambda$Ke4V089h_DjJbJOyYrnfmjxbZ98();
      case 7:
        return ClusterReadMapping.$r8$lambda$ce1aIfHEBYzEesD_27ooK1J_jiI();
      // Cases 8 and 24 share this method and are the only ids here that call it.
      case 8:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 9:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 10:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 11:
        return ClusterReadMapping.$r8$lambda$6LYqxrcyZ4RK_lYj7ADoQVtIdUk();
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
        return ClusterReadMapping.$r8$lambda$BF4FV0xrfhdImbYPFtosG7t6z3M();
      case 21:
        return ClusterReadMapping.$r8$lambda$7Plq3Z68Kz_qOpkhs_uw2oHQyv8();
      case 22:
        return ClusterReadMapping.$r8$lambda$k2V7gQtbs7XIsORIc8pqQHPoLmU();
      case 23:
        return ClusterReadMapping.$r8$lambda$2bdkljha2_UE1b9fwo_T_ZU9HDw();
      case 24:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 25:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 26:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 27:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 28:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Any id outside 0 to 28, for example 29 or -5, ends in the same call as classId 0, because
      // the default branch and the large shared group use one method.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
