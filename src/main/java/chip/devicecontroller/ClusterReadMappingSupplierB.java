/*
 * Maps an index given to the constructor onto one of the static ClusterReadMapping methods, and
 * get() returns what that method returns. The only state is the final classId, so each get() call
 * on an instance reaches the same target. Indices 0 to 28 are listed explicitly, and all other
 * values share the default.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to a ClusterReadMapping lambda chosen by classId.
public final class ClusterReadMappingSupplierB implements Supplier {
    /**
     * Read only by get(). Being final, it fixes the dispatch for the life of the instance. Any int
     * is accepted, including negatives.
     */
    public final int classId;

    public ClusterReadMappingSupplierB(int i) {
        this.classId = i;
    }

    /**
     * The result comes back as an untyped Object through the raw Supplier, so the caller decides
     * what to cast it to. The target method runs anew on each call.
     */
    @Override
    public final Object get() {
        // Cases 8, 9, 10, 17, 18 and 24 all call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME. Changing
        // one of those lines changes only that single index.
        switch (this.classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$hNcUGsCkpceb7f9rGr2aDmMpqM8();
            case 1:
                return ClusterReadMapping.$r8$lambda$BBM02ittC7S4kKZ9WPjEwC27m_A();
            case 2:
                return ClusterReadMapping.$r8$lambda$24IDPj8zg26vIlXmTtpJtLWnhNc();
            case 3:
                return ClusterReadMapping.$r8$lambda$EGSUekpp53EJVhG_MgYhRZtusKg();
            case 4:
                return ClusterReadMapping.$r8$lambda$mMBpwyGdG8CQLCSt9uRunC19pzY();
            case 5:
                return ClusterReadMapping.$r8$lambda$UcFGhNlGUqd9dIvJMEViUvF_qkY();
            case 6:
                return ClusterReadMapping.$r8$lambda$CV4J_stbch2XwEuZOmYph5A2fh4();
            case 7:
                return ClusterReadMapping.$r8$lambda$X3sHhD2LELIG3ZtItRN4_XD4ldo();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$vPsMMhaxJbs3He2El7lOymebyVs();
            case 12:
                return ClusterReadMapping.$r8$lambda$QVRcR3nKOqPQjlB3q9j9PH1V42c();
            case 13:
                return ClusterReadMapping.$r8$lambda$IX1OjdVOLCRzLyEHSGLK_P3JJkk();
            case 14:
                return ClusterReadMapping.$r8$lambda$DfQgwu7jb6aXonX95J_H1pnIblw();
            case 15:
                return ClusterReadMapping.$r8$lambda$iXBYJuSdlNhSraiE0_D91BzkyDQ();
            case 16:
                return ClusterReadMapping.$r8$lambda$YQC3Gj3nX_RHMWI_OkIOiw7AOvE();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$p9gIZ8KT1j2PMbgEDWwYEIKkeOE();
            case 20:
                return ClusterReadMapping.$r8$lambda$48OT2A_1JwVM08k_Hwb25PRcvWo();
            case 21:
                return ClusterReadMapping.$r8$lambda$VREWwzaChChNP2l7tsdPs6NqW60();
            case 22:
                return ClusterReadMapping.$r8$lambda$_o4xCTf7YlHMUbuCBmXgabmPa2g();
            // Case 23 calls the same method as the default branch below. As a result, classId 23
            // and an out-of-range value such as 40 produce the same call.
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$Wlo3NKs_HP8dhZvaMIqPBWNTDak();
            case 26:
                return ClusterReadMapping.$r8$lambda$fRs4qqV7FHb9PLf6f4WHifUib7k();
            case 27:
                return ClusterReadMapping.$r8$lambda$YdVDWr2fdcPyFEjOlnkIs1C1nnM();
            case 28:
                return ClusterReadMapping.$r8$lambda$arlBSHBG0cPTLce1sZYBXer38Yw();
            // Used when classId is below 0 or above 28. In this class it shares its target with
            // case 23, unlike the other files, whose default targets are not reused by any case.
            default:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
        }
    }
}
