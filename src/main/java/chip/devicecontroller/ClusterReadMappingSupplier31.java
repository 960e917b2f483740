/*
 * Maps a fixed integer, chosen when the object is built, to a call of one static no-argument
 * method of ClusterReadMapping, and returns what that method returns. The constructor stores the
 * integer in a final field, and get() reads it on every call to pick a branch of one switch. Cases
 * 0 to 28 each name a target, some of them the same one, and every other value goes to the
 * default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/* Shared supplier that dispatches to one of the ClusterReadMapping lambdas selected by classId. */
public final class ClusterReadMappingSupplier31 implements Supplier {
    /**
     * This field is final, so an instance takes the same branch of get() for as long as it exists.
     * To reach a different target, build a new instance.
     */
    public final int classId;

    /**
     * Any int is accepted here without a range check. A value outside 0–28 is not rejected but is
     * sent to the default branch when get() runs.
     */
    public ClusterReadMappingSupplier31(int classId) {
        this.classId = classId;
    }

    /**
     * Because Supplier is used as a raw type, the result is a plain Object and the caller must
     * cast it. Nothing here keeps the result, so each call runs the target method again.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$SJ_FOBZe2fxBTd79bmAWSfwFsPA();
            case 1:
                return ClusterReadMapping.$r8$lambda$oA7FSrBbCf6BwtscHnaosqyMbXQ();
            case 2:
                return ClusterReadMapping.$r8$lambda$jAjebEeCQ9Rp3KvNn8FqYU0QsLI();
            case 3:
                return ClusterReadMapping.$r8$lambda$_3K_cS0tTjyMUdnapZQKsCrYKYY();
            // Cases 4, 6, 16, 21 and 27 all call $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU, and cases
            // 8, 9, 11, 17 and 22 all call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME. A change to
            // either method therefore reaches every id that shares it.
            case 4:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 5:
                return ClusterReadMapping.$r8$lambda$q5qLKGJsXUgJYZuNRb1gRrv98FY();
            case 6:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$l3Qfqmmt1kLX1EXPb6Ks4FSqKgE();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$_DRiDnCJ442kSRBEhiOXPn3WNig();
            case 13:
                return ClusterReadMapping.$r8$lambda$ispaMXp72hx89HgVjuXNJ2eOISc();
            case 14:
                return ClusterReadMapping.$r8$lambda$I7ofq9hGvbglpohcog0_fUHGLOk();
            case 15:
                return ClusterReadMapping.$r8$lambda$3vk2ij_A9VFmIkIId3L_c0GlBvQ();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$moyY6wL00pyXax6gX4NcgBO5mEA();
            case 19:
                return ClusterReadMapping.$r8$lambda$NA6RNCmpV31jRBwjFfvD_fodR00();
            case 20:
                return ClusterReadMapping.$r8$lambda$FBTxfDn9jpSAO0pxoscYAbLEL_A();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$KwR9Mr1swONyjiKO1LzMsL2M1X0();
            case 24:
                return ClusterReadMapping.$r8$lambda$AdDCcBVhbPrkT0TQBDauq38Lq8A();
            case 25:
                return ClusterReadMapping.$r8$lambda$hCRA2mwIPJGN9Ab1qwmOFnjziUU();
            case 26:
                return ClusterReadMapping.$r8$lambda$pUEr1KpbhlG_qxj4ymHf9W6mYmE();
            case 27:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 28:
                return ClusterReadMapping.$r8$lambda$VqY4bch2mptqKGfVgmNwwlZntP0();
            // Any id outside 0–28 lands here, for example 29 or -1, and gets this target instead
            // of an error.
            default:
                return ClusterReadMapping.$r8$lambda$glqFZQ8401bS5gc90gQk41YOiHw();
        }
    }
}
