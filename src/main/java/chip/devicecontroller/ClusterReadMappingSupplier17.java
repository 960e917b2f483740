/*
 * Reads a fixed integer classId in get() and returns the result of the static ClusterReadMapping
 * method that id selects, passing it back as an Object. The constructor sets the id once and the
 * switch is its only reader, so each instance is bound to one method. Ids 2, 5, 7, 16, 17, 19 and
 * 25 share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME. Ids 1, 12, 14 and 24, along with every id
 * outside 0 to 28, share $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, and the rest each call their own
 * method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplier that delegates to one of the ClusterReadMapping factory methods, chosen by classId. */
@SuppressWarnings({"rawtypes"})
public final class ClusterReadMappingSupplier17 implements Supplier {
  // Final, public branch key; it is set once, so repeated get() calls on one instance never switch
  // methods.
  public final int classId;

  // No bounds check: values below 0 or above 28 are stored and later reach the default branch.
  public ClusterReadMappingSupplier17(int classId) {
    this.classId = classId;
  }

  // Raw Supplier, hence an Object result; an exception from the selected ClusterReadMapping method
  // leaves get() uncaught.
  @Override
  public final Object get() {
    switch (classId) {
      case 0:
        // Id 0 calls a method that no other case in this class reaches.
        return ClusterReadMapping.$r8$lambda$i4_5YgaOrhttimFj1yMdiaWV6Rk();
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$QIGO_J226Nc7PKNVgGMzGssQdoc();
      case 4:
        return ClusterReadMapping.$r8$lambda$BirKcgeM1URHtVGzG1AwaUpmwSI();
      case 5:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 6:
        return ClusterReadMapping.$r8$lambda$0Th4b7wUiR2A7_lA8XBLoTuFtDg();
      case 7:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 8:
        return ClusterReadMapping.$r8$lambda$NMYqTVn0_bvindFO_fmXQfV9Z8M();
      case 9:
        return ClusterReadMapping.$r8$lambda$YeFgDL53EtPdkUiYxp_ZSianktc();
      case 10:
        return ClusterReadMapping.$r8$lambda$IhoR751d5pjvlbHOsBpVZOsKsLs();
      case 11:
        return ClusterReadMapping.$r8$lambda$iM1Jy8D6Ay_lPYy8TFD9W5XCfmQ();
      case 12:
        // Ids 12, 14 and 24 join id 1 on $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, scattered among
        // ids that each have their own method.
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 13:
        return ClusterReadMapping.$r8$lambda$85030n88qeVzzfV0eaUHabfu8yk();
      case 14:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 15:
        return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
      case 16:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 17:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 18:
        return ClusterReadMapping.$r8$lambda$taAFtxQDlObOxfK4rVGmVpwwkrE();
      case 19:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 20:
        return ClusterReadMapping.$r8$lambda$nTRjQdNw8rRdA_N8_GW8u6c1N9Q();
      case 21:
        return ClusterReadMapping.$r8$lambda$nEjSxE8yHOyQ7zLW1KiMcSjQYvo();
      case 22:
        return ClusterReadMapping.$r8$lambda$AB1EMFverYOdcr_c9AsUBdx0yGI();
      case 23:
        return ClusterReadMapping.$r8$lambda$22B7Sa1ZuNvuAhHsq7I7HqpxuFM();
      case 24:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 25:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 26:
        return ClusterReadMapping.$r8$lambda$UbNrSQ_xVHuIi37CpKaW2J86LRQ();
      case 27:
        return ClusterReadMapping.$r8$lambda$G_nCY6CUGqrnS0D496mvzCeY2rA();
      case 28:
        return ClusterReadMapping.$r8$lambda$Q7nbIYR6xIxxRzL2AxpUMCxLr5A();
      // The default shares its target with ids 1, 12, 14 and 24, so classId 40 gives the same
      // result as classId 12.
      default:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
    }
  }
}
