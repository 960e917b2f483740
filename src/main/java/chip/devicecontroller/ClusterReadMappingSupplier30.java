/*
 * Selects one static no-argument ClusterReadMapping method by a fixed int id and returns its
 * result from get, calling the method on every get. Ids 0 through 28 are listed explicitly. Many
 * of them share one of two common methods, and the rest each call their own. Results come back as
 * raw Object.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/** Supplies the result of one ClusterReadMapping lambda, chosen by class id. */
public final class ClusterReadMappingSupplier30 implements Supplier {
  /**
   * Set once by the constructor and never validated; each get call switches on this value.
   */
  public final int classId;

  public ClusterReadMappingSupplier30(int classId) {
    this.classId = classId;
  }

  @Override // java.util.function.Supplier
  public final Object get() {
    switch (classId) {
      // Ids 0, 2, 3, 4, 8, 9, 15 and 23 share $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME with the
      // default branch.
      case 0:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 1, 7, 14, 22 and 25 share $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU.
      case 1:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 2:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 3:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 4:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // This is the same method ClusterReadMappingSupplier29 calls for its id 23.
      case 5:
        return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
      case 6:
        return ClusterReadMapping.$r8$lambda$uaCJWHgWOXhAqwA0xuQDS0JPqtc();
      case 7:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 8:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 9:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      // Ids 10 through 13 and 16 through 21 each call a method that no other case here uses.
      case 10:
        return ClusterReadMapping.$r8$lambda$XX1vWEqOW_vYSGO4Jbw6JjVKW2g();
      case 11:
        return ClusterReadMapping.$r8$lambda$DX1l8_vr3iTgFixKsnQ9aYsKvf0();
      case 12:
        return ClusterReadMapping.$r8$lambda$We_kFuGZzzA9eQS8azq31mrIiOg();
      case 13:
        return ClusterReadMapping.$r8$lambda$EkIDMTpilCYt0BkZcv03LaH8MDk();
      case 14:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 15:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 16:
        return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
      case 17:
        return ClusterReadMapping.$r8$lambda$CqpfLczzTXKTmnQhh5Rw532mXsc();
      case 18:
        return ClusterReadMapping.$r8$lambda$C1HYQzg6uO0eB2PIEj0KPu5GaBg();
      case 19:
        return ClusterReadMapping.$r8$lambda$lWUQgxnhpB577ybIF4yypPHj21s();
      case 20:
        return ClusterReadMapping.$r8$lambda$Dg1_6sTX93Dl2c_zKWeWzRTwAic();
      case 21:
        return ClusterReadMapping.$r8$lambda$CnOVwrTxKjiPJSYC1KeoOa1Sog8();
      case 22:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 23:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
      case 24:
        return ClusterReadMapping.$r8$lambda$rwRdJwQuFT_8ddn1lLLc2Qc0qxQ();
      case 25:
        return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
      case 26:
        return ClusterReadMapping.$r8$lambda$HYm2N9A1UH9utMnOG2oWu_shAcc();
      case 27:
        return ClusterReadMapping.$r8$lambda$l4Ehz1sFkD_UUwk_ygeZA_xU_zg();
      case 28:
        return ClusterReadMapping.$r8$lambda$GReZV8kW8nGTv7JMmTFojhq9xBA();
      // Any id outside 0 through 28 lands here, so classId -1 behaves exactly like classId 0.
      default:
        return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
    }
  }
}
