/*
 * Turns a fixed int selector into a single static, no-argument call on ClusterReadMapping and
 * returns that call's result each time get runs. Only classId is stored, and no result is kept
 * between calls. Because the class is a raw Supplier, get returns Object, so callers must cast the
 * result.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplies the result of one ClusterReadMapping lambda, chosen by class id. */
public final class ClusterReadMappingSupplier27 implements Supplier {
  /**
   * Chosen once in the constructor and never range-checked; every get call switches on this same
   * value.
   */
  public final int classId;

  public ClusterReadMappingSupplier27(int classId) {
    this.classId = classId;
  }

  @Override // java.util.function.Supplier
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$L4wNlUS86_RAT25mo4ESYg_wDQg();
      // Ids 1 through 16 and id 24 all call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, so changing
      // that method changes the result for all seventeen of these ids.
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 2:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 3:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 4:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 5:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 6:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 7:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 8:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 9:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 10:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 11:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 12:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 13:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 14:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 15:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 16:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      // Ids 17 through 22 each call a method that no other case here uses, as does id 0.
      case 17:
        return ClusterReadMapping.$r8$lambda$lGab5xasuMBAZ61nL9Op4cnfOZ0();
      case 18:
        return ClusterReadMapping.$r8$lambda$D7JiOJrVMPZnGPlb0Y21pfyDY08();
      case 19:
        return ClusterReadMapping.$r8$lambda$eX_ysMdUYE_y57NvmaxiTl9gLw4();
      case 20:
        return ClusterReadMapping.$r8$lambda$VmFNTQOXb7LPQ07t1ZhyhNqHXPg();
      case 21:
        return ClusterReadMapping.$r8$lambda$1rMC2toNsHLaixC_cJ_9bbJPS2I();
      case 22:
        return ClusterReadMapping.$r8$lambda$L7ezdeNXaltxqJWatTsrE0WQ5uE();
      case 23:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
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
      // Reached by any classId outside 0 through 28, negatives included. For example, 29 or -1
      // gives the same call as ids 23 and 25 through 28.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
