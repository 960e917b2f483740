/*
 * Holds a fixed integer selector and, on each get call, runs one of the 30 branches of a switch,
 * each calling a static ClusterReadMapping method, and returns its result as a raw Object. The
 * constructor stores the selector once in a final field, so an instance keeps calling the same
 * method. Ids 0 to 28 have their own cases, and every other int, negative ones included, reaches
 * the default branch.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * The class is final and holds no state besides classId, so repeated get calls differ only in what
 * the called method returns; nothing is cached between calls.
 */
public final class ClusterReadMappingSupplier36
    implements Supplier {
  /**
   * Read by get on every call; being final and assigned only in the constructor, it cannot change
   * after construction.
   */
  public final int classId;

  /**
   * Accepts any int without a range check; an id outside 0 to 28 is not rejected here but goes to
   * the default branch of get.
   */
  public ClusterReadMappingSupplier36(int classId) {
    this.classId = classId;
  }

  // Returns the value of the ClusterReadMapping lambda selected by classId.
  @Override // java.util.function.Supplier
  public final Object get() {
    // Several ids share a target: the method for case 0 also serves 2, 8, 17, 18, 20 and 26, and
    // the one for case 1 also serves 7, 15 and 25. Every remaining numbered case has a method used
    // by no other case in this switch.
    switch (this.classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$UO2VAqP1YewPyY2O_Z7DCxX4u1M();
      case 4:
        return ClusterReadMapping.$r8$lambda$Mo32NjgkSy4qi2x5dQtcPVjQRP4();
      case 5:
        return ClusterReadMapping.$r8$lambda$uC6ijUc8EK3OiZP9DZlUBLOU0kQ();
      case 6:
        return ClusterReadMapping.$r8$lambda$EwNEVHshE6k8bn0eMB5pQ9T1xXA();
      case 7:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 8:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 9:
        return ClusterReadMapping.$r8$lambda$cUBijj8JVawgVmIiI990vkbQk_M();
      case 10:
        return ClusterReadMapping.$r8$lambda$cVeDd8tqDX7Wx43m7FVppTLxc8k();
      case 11:
        return ClusterReadMapping.$r8$lambda$bGwoUcr5uqlb9JxmQ_C5_O_yZaA();
      case 12:
        return ClusterReadMapping.$r8$lambda$4w6zNjRg8lKLpVyrxZ07_wVePiE();
      case 13:
        return ClusterReadMapping.$r8$lambda$Qo_oEUJ8jGFVA6ysweVbNZ36_4E();
      case 14:
        return ClusterReadMapping.$r8$lambda$WR5c_sxZ0yr_y5wBRtS9RMx_2Ik();
      case 15:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 16:
        return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 19:
        return ClusterReadMapping.$r8$lambda$IQ7Zfs6_89K0um05PPRUJHvECKY();
      case 20:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 21:
        return ClusterReadMapping.$r8$lambda$Bhdzhah_QXPh9jkY_n5YLGKy7tQ();
      case 22:
        return ClusterReadMapping.$r8$lambda$hUiTOzwIPZDF2zFZKJTTJaI_nt8();
      case 23:
        return ClusterReadMapping.$r8$lambda$wvr8xkDCuWWsgW3adcoT_N7Ivl4();
      case 24:
        return ClusterReadMapping.$r8$lambda$FdvYxTCxF81J4dHjl9Aqp7kq5cA();
      case 25:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 26:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 27:
        return ClusterReadMapping.$r8$lambda$89ufeLKlffAkCIw4jkXSX3ndv3Q();
      case 28:
        return ClusterReadMapping.$r8$lambda$8s5NvMSL3C_z65zEGELvBRoTlPo();
      // Reached for any id above 28 or below 0, for example 29 or -1. It calls a method that no
      // numbered case uses, so unmatched ids take a path of their own.
      default:
        return ClusterReadMapping.$r8$lambda$n_RTdNxvHhPFAkvA0Mn_WNpjKL0();
    }
  }
}
