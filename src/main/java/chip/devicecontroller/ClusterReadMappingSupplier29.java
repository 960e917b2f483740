/*
 * Resolves an int selector, fixed at construction, to one static no-argument ClusterReadMapping
 * method and returns that method's result each time get is called. Most ids from 3 to 28 reach a
 * method that no other case in this switch uses, while the rest fall back on two shared methods.
 * Unlike in the sibling suppliers in this package, the default branch here calls its own method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplies the result of one ClusterReadMapping lambda, chosen by class id. */
public final class ClusterReadMappingSupplier29 implements Supplier {
  /**
   * Never modified after construction, so repeated get calls on one instance always take the same
   * branch.
   */
  public final int classId;

  public ClusterReadMappingSupplier29(int classId) {
    this.classId = classId;
  }

  @Override // java.util.function.Supplier
  public final Object get() {
    switch (classId) {
      case 0:
        return ClusterReadMapping.$r8$lambda$cz_9njBbLloIBWDq_eZeCd964hE();
      // Ids 1, 2, 8, 18, 20, 21 and 22 share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME.
      case 1:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$Te7C3surd9HFNh2PV8ITvZ8DmaE();
      case 4:
        return ClusterReadMapping.$r8$lambda$yDpwT__wycKeShmXwDyXXrkSC9E();
      case 5:
        return ClusterReadMapping.$r8$lambda$AMRlGxOMgJtWDls81Ip2emZE9cU();
      case 6:
        return ClusterReadMapping.$r8$lambda$NektpY_kl2SR3wr3F_yggZrEHXo();
      // Ids 7, 12 and 19 share $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
      case 7:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 8:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 9:
        return ClusterReadMapping.$r8$lambda$MsfNJDVwwUTw7LgUjZ_F1Tge9KI();
      case 10:
        return ClusterReadMapping.$r8$lambda$9xplSiJLXVYh_mycA8PDm_BniXg();
      case 11:
        return ClusterReadMapping.$r8$lambda$sOUlATpnp2GuG72eUXPPCCbEjIo();
      case 12:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 13:
        return ClusterReadMapping.$r8$lambda$tAlePskj7vc75rYcBo_3vII50GM();
      case 14:
        return ClusterReadMapping.$r8$lambda$ZQ1nfXBcfuvYOgbrINwmAoLlNxw();
      case 15:
        return ClusterReadMapping.$r8$lambda$qDEhTP4Nv43SKWCg4vqfXTEXk5g();
      case 16:
        return ClusterReadMapping.$r8$lambda$jweI2SOEo50VB0reXswPK8hn0os();
      case 17:
        return ClusterReadMapping.$r8$lambda$hd5965bbOeG0RaQ38_xXPAgqm1E();
      case 18:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 19:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 20:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 21:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 22:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // ClusterReadMappingSupplier30 also returns $r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo for its
      // id 5.
      case 23:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 24:
        return ClusterReadMapping.$r8$lambda$xTytN9hKzkb_XEirmXOyQp_Syng();
      case 25:
        return ClusterReadMapping.$r8$lambda$1tuh0YOBnfP3YE8pjQ5NFgvG3t8();
      case 26:
        return ClusterReadMapping.$r8$lambda$JRk_0_hRdE1h_6n5uosz1PGKzgw();
      case 27:
        return ClusterReadMapping.$r8$lambda$ekyngvzC2LYjGVvIKclG39mfIoM();
      case 28:
        return ClusterReadMapping.$r8$lambda$B4q_96PnTLUl0W4XwttUIBz4s_0();
      // Any id outside 0 through 28, for example 29 or -5, calls
      // $r8$lambda$u4_RpKkTDO5hnsosqyKUHEZxqCw, which no numbered case uses.
      default:
        return ClusterReadMapping.$r8$lambda$u4_RpKkTDO5hnsosqyKUHEZxqCw();
    }
  }
}
