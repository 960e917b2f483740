/*
 * Acts as a family of Supplier objects told apart by an int given to the constructor. get()
 * switches on that int, calls the matching no-argument static method on ClusterReadMapping and
 * returns its result. Each call runs the method again, with no caching here. Most ids have a
 * target of their own within this class, a few methods are shared by several ids, and any id
 * outside 0 to 28 goes to the default method.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Supplier that calls the ClusterReadMapping lambda chosen by $r8$classId.
public final class ClusterReadMapping$$ExternalSyntheticLambda52 implements Supplier {
    /**
     * Final and written once by the constructor, so dispatch for an instance cannot change.
     */
    public final int $r8$classId;

    /**
     * Returns Object because Supplier is raw, so callers cast the value.
     */
    @Override
    public final Object get() {
        // Shared targets are $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME for ids 2, 5, 8, 17, 18, 20
        // and 26, and $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU for 1, 7, 15 and 25. For example, ids
        // 7 and 15 return the same thing.
        switch ($r8$classId) {
            case 0: 
                return ClusterReadMapping.$r8$lambda$29LUWISMtoiPdV99VBS1A6lBZus();
            case 1: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3: 
                return ClusterReadMapping.$r8$lambda$S59dDDxazYdEZcARNuq_dbtEy_c();
            case 4: 
                return ClusterReadMapping.$r8$lambda$GxVZtTmkgB6GDE95Bu756oD5lEU();
            case 5: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6: 
                return ClusterReadMapping.$r8$lambda$mnxSfzOV2e_uPGDpozE0l4qO__E();
            case 7: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 8: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9: 
                return ClusterReadMapping.$r8$lambda$uKzWL3LZhCjMWU4Pu_L_jyC47rs();
            case 10: 
                return ClusterReadMapping.$r8$lambda$cumTgVn61NX_sN3b7aEaJpBTtjQ();
            case 11: 
                return ClusterReadMapping.$r8$lambda$_sjIdJaqGj3e7Eg3NITils99xUc();
            case 12: 
                return ClusterReadMapping.$r8$lambda$1OzqBCoREgPdyHSvAL6XgLNU7hM();
            case 13: 
                return ClusterReadMapping.$r8$lambda$jNTcRVKigzCol3fqXtMOGMQCQGM();
            case 14: 
                return ClusterReadMapping.$r8$lambda$GW3QCvDbM9PvICwfz5aSyX_6lCE();
            case 15: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16: 
                // Id 16 reaches the same method as id 24 in the class ending in 5, so an edit to
                // it affects both.
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 17: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 18: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19: 
                return ClusterReadMapping.$r8$lambda$qdqU8AJINmt0wKtJ9_3OPL6N_pg();
            case 20: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21: 
                return ClusterReadMapping.$r8$lambda$Sd4rGiKww9p0VLayFVfJ3WltMsM();
            case 22: 
                return ClusterReadMapping.$r8$lambda$ylYSlTDOCQW3K_kUZFNfy7CB6K0();
            case 23: 
                return ClusterReadMapping.$r8$lambda$f2TXR46HdIjf3PEEYNEa3vZ_QoE();
            case 24: 
                return ClusterReadMapping.$r8$lambda$3yH2oBsh_h09LMGjhyU8lv1Q0iY();
            case 25: 
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26: 
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27: 
                return ClusterReadMapping.$r8$lambda$s_538FHu7qaaQakYoMdi0kBs6_I();
            case 28: 
                return ClusterReadMapping.$r8$lambda$lX1rAVqep2tkbBTp9yBFNmDX9KU();
            // Ids below 0 or above 28 come here; there is no error path for an unknown id.
            default:
                return ClusterReadMapping.$r8$lambda$cP_hJwDajrX05H6cbbNoYPlJmOc();
        }
    }

    public ClusterReadMapping$$ExternalSyntheticLambda52(int i) {
        this.$r8$classId = i;
    }
}
