/*
 * Provides a Supplier that picks one static no-argument ClusterReadMapping method by an int id
 * stored at construction. Each get() call switches on the id and returns the picked method's
 * result directly. Nothing in this class alters the id after construction, so repeated get() calls
 * on one instance always reach the same method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Declared final, so no subclass can change how get() maps an id to a method.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda65 implements Supplier {
    /**
     * Set once by the constructor; its value alone decides which branch of get() runs.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * No range check is made: ids 0 to 28 select a listed case, and anything else is routed to the
     * default branch.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda65(int classId) {
        this.$r8$classId = classId;
    }

    // Returns the value of the ClusterReadMapping lambda chosen by the class id.
    public final Object get() {
        // nj1FqPtVj_101i0_UpJHuJZT8ZU serves ids 1, 3, 8, 11, 12, 13, 15 and 25, and
        // mAo13fgk62jywvBu7c7HH2KV7ME serves ids 9, 17, 18, 20 and 26.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$GvELUEC3VwQNbtdaFIXcUVk0Xyw();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$HPmztSzqtbR_9E3qBCfaGFW8S_0();
            case 3:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 4:
                return ClusterReadMapping.$r8$lambda$EKh5JDpe_65cwF3T1tbz5COqejU();
            case 5:
                return ClusterReadMapping.$r8$lambda$7YGjBpjKX_x5z4w5Fx7661I96g4();
            case 6:
                return ClusterReadMapping.$r8$lambda$t8paVzUfOHUOshCl9lw9CHTpi4Q();
            case 7:
                return ClusterReadMapping.$r8$lambda$OyNqPMedHUDNz1qHAdIwT72kSBw();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$nA3prjxm3_lzkePCflOehjiWfU4();
            case 11:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 12:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$Fhj_dyLojFc_WVchVv2Y75I_lE0();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                // Ids 7 in neighbouring selector classes also call zX53uBjogHMzPjvoRM37XndHNY8;
                // here it is id 16 that reaches it.
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$_bvyC73WBcGMaiTaPHmVehDrjJc();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$CBr3JOENCSbS9UFb3dDOEDHskdo();
            case 22:
                return ClusterReadMapping.$r8$lambda$STcSZn1UqzHN8T6E5b4XyZKZ6tw();
            case 23:
                return ClusterReadMapping.$r8$lambda$SaLXvADqXNj9cbZQ1e_QIL_XwWA();
            case 24:
                return ClusterReadMapping.$r8$lambda$zjWu3lKXpLqF79Gh7aXI_UCMrFk();
            case 25:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$xxqbdggabdo9ETnh9YM4pVyk4k4();
            case 28:
                return ClusterReadMapping.$r8$lambda$V8y3iVBr2Mp313Sm3UIS_H1POoI();
            default:
                // Unlike the other branches, this method, HGzGiuLXAafqAqudzkhWPVQCbAM, is reached
                // by no listed id, only by ids outside 0 to 28 such as 29 or -1.
                return ClusterReadMapping.$r8$lambda$HGzGiuLXAafqAqudzkhWPVQCbAM();
        }
    }
}
