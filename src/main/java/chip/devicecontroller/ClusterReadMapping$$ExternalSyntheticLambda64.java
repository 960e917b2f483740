/*
 * Turns an int chosen at construction into a Supplier whose get() calls one static no-argument
 * ClusterReadMapping method. The id is held in a single final field, and get() is the only place
 * it is read, mapping it through a switch to a method call. The mapping is many-to-one: of the 29
 * explicit ids, several share a method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Only one field is stored, so the instance holds no other state that could change between get()
 * calls.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda64 implements Supplier {
    /**
     * Fixed selector; changing the case numbers in get() changes which method an already-built
     * instance with a given id reaches.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Stores the id as given; a negative or large value is not rejected here.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda64(int classId) {
        this.$r8$classId = classId;
    }

    // Returns the value of the ClusterReadMapping lambda chosen by the class id.
    public final Object get() {
        // Ids 0, 1, 2, 8, 9, 11, 17 and 23 share mAo13fgk62jywvBu7c7HH2KV7ME, and ids 3 and 24
        // share EwCiON95x9X3FDwmyxR11zwIMFo.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 4:
                return ClusterReadMapping.$r8$lambda$D9CFsTcF3ydLwYe0_zHLx1hGxXI();
            case 5:
                return ClusterReadMapping.$r8$lambda$1pjRYFSH0Reg0wBnPreUeb1eIlc();
            case 6:
                // Ids 6, 16, 21 and 22 call nj1FqPtVj_101i0_UpJHuJZT8ZU, which is also the method
                // the default branch calls.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 7:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$hg6PNVh9FnDmQb45u6WEBem5E2U();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$Iyx7zKCWj4pXz6smTMh3Ka4MHVs();
            case 13:
                return ClusterReadMapping.$r8$lambda$d5ALYP_QxvGtZsbxmV_jQN8E9mg();
            case 14:
                return ClusterReadMapping.$r8$lambda$EhJ201sCgeYpFnaZwXakhGcotSs();
            case 15:
                return ClusterReadMapping.$r8$lambda$HIJj7PAgk6l6ePWDGlLXSUgRWUM();
            case 16:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$tTFkMi12n5VLkaO3oPBMOp28kTA();
            case 19:
                return ClusterReadMapping.$r8$lambda$aeQYkFfnjjLxYKfRLToFVwtv_eA();
            case 20:
                return ClusterReadMapping.$r8$lambda$_0gQo4NCy7bReWVeMwk2LkWy0nI();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 25:
                return ClusterReadMapping.$r8$lambda$jj49mKFGdY4EjVONM5yAX0ir6l4();
            case 26:
                return ClusterReadMapping.$r8$lambda$xEHKNyBKrLTu98AqgbDcHzeNWtA();
            case 27:
                return ClusterReadMapping.$r8$lambda$eudS92OBtPc07s45faamTjJr4Qg();
            case 28:
                return ClusterReadMapping.$r8$lambda$W0mTGiB8TleqGblhUvtplI0VEpk();
            default:
                // Catches every id not listed, for example 29 or -5, so get() on such an instance
                // returns the same value as one built with id 6.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
