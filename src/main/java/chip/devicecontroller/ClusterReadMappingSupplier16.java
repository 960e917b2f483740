/*
 * Selects, from a stored integer classId, one of many static ClusterReadMapping methods and
 * returns its result each time get() is called. The constructor fixes the id and only the switch
 * in get() reads it, so a given instance always calls the same method. Ids 0, 1, 5 to 8, 15, 19
 * and 21 share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, and ids 4, 14 and 26 share
 * $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU. Each remaining listed id has a method of its own.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplier that delegates to one of the ClusterReadMapping factory methods, chosen by classId. */
@SuppressWarnings({"rawtypes"})
public final class ClusterReadMappingSupplier16 implements Supplier {
  // Final branch key; it cannot change after construction, so the method get() calls is fixed per
  // instance.
  public final int classId;

  // Any int is accepted; unlisted values are not an error here and resolve through the default
  // branch.
  public ClusterReadMappingSupplier16(int classId) {
    this.classId = classId;
  }

  // Returns Object via the raw Supplier interface; callers must know which method the id selects
  // to cast the result correctly.
  @Override
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 1:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 2:
        return ClusterReadMapping.$r8$lambda$y9xKir8z4Dtx9KeJzMVplKTRLb4();
      case 3:
        return ClusterReadMapping.$r8$lambda$F4AyxUJoqs72TzlamTRnqvs5fc0();
      case 4:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 5:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 6:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 7:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 8:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 9 through 13 form a run in which each id calls a different method, and no other case
      // here reaches any of them.
      case 9:
        return ClusterReadMapping.$r8$lambda$bhYSzVZ_8XxB7v8TdroOZOTcFZc();
      case 10:
        return ClusterReadMapping.$r8$lambda$wmop3FFbPkha_o2QFYpnBVe8e0Q();
      case 11:
        return ClusterReadMapping.$r8$lambda$MT3LibXJXiR_BrEE9l7pJXqh8ZY();
      case 12:
        return ClusterReadMapping.$r8$lambda$FAEsw4RHBdpHjVJbVYnPB2xb6Ng();
      case 13:
        return ClusterReadMapping.$r8$lambda$eoHkERrNxPqiv_ilyrBvhI_AUQ4();
      case 14:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 15:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 16:
        return ClusterReadMapping.$r8$lambda$N22tEK7wzASHeQ2FdWjg_j1uXr4();
      case 17:
        return ClusterReadMapping.$r8$lambda$IzfG_ilyHH2HfMdBVcoJSji2LVQ();
      case 18:
        return ClusterReadMapping.$r8$lambda$it9JGmL9rHZj4FAjhYqtosUmPo4();
      case 19:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 20:
        return ClusterReadMapping.$r8$lambda$fYNyzvNzawxWOUpgxvvu8H0aGsk();
      case 21:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 22:
        return ClusterReadMapping.$r8$lambda$xBgnJ3__lyKjzW7SgUaos6kXHW4();
      case 23:
        return ClusterReadMapping.$r8$lambda$XHMT5e_wf4Bc65HInC33QrKk3UM();
      case 24:
        return ClusterReadMapping.$r8$lambda$GJi7owD7WEoh3acmbfn4nmfoTgs();
      case 25:
        return ClusterReadMapping.$r8$lambda$bEHvxOl0CnUcbxeDHwbmyy3zTB0();
      case 26:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 27:
        return ClusterReadMapping.$r8$lambda$RSCy8XCg58yBIGMhyb9W_yDo7yY();
      case 28:
        return ClusterReadMapping.$r8$lambda$SYkeRweyt5CGH_BclxnGI4UrZ_s();
      // Unlisted ids such as 29 or -1 call $r8$lambda$9ogis4uvcOLloQehRghnQeC5qSQ, which no
      // numbered case in this class selects, so out-of-range ids share a result with no listed id.
      default:
        return ClusterReadMapping.$r8$lambda$9ogis4uvcOLloQehRghnQeC5qSQ();
    }
  }
}
