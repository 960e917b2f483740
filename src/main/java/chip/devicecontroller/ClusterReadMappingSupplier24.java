/*
 * Selects one static ClusterReadMapping method per instance. The constructor records an int id,
 * and get() switches on that id each time it is called, returning the method's result directly.
 * The switch is re-evaluated and the method re-run on every call; nothing is stored apart from the
 * id. Results come back as Object because Supplier is used without a type argument.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to one ClusterReadMapping lambda, chosen by the id given at construction.
public final class ClusterReadMappingSupplier24 implements Supplier {
    /**
     * Holds the only state of the supplier; being final, it is fixed from construction onward.
     */
    public final int lambdaId;

    /**
     * Any int is accepted; for instance 40 is stored unchanged and later handled by the default
     * branch.
     */
    public ClusterReadMappingSupplier24(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Looks up the target through lambdaId and returns its result without any processing of its
     * own.
     */
    @Override
    public final Object get() {
        // The method reached by id 0 also serves ids 6, 7, 8, 9, 14, 16, 17, 20 and 26. The one
        // reached by id 5 also serves ids 13, 15 and 25. Each other numbered id has its own
        // target.
        switch (this.lambdaId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$n9jhO8zDKpPptmRcRdpv_EGwwAs();
            case 2:
                return ClusterReadMapping.$r8$lambda$yUxJaqifMcXKY3XZ0Yhld_6qE_g();
            case 3:
                return ClusterReadMapping.$r8$lambda$qUSXbEahxpaxarIkIt4LNESt9ao();
            case 4:
                return ClusterReadMapping.$r8$lambda$G_dobIbb_t_8HJROmDfiYUY7VBg();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$K6rbykhJnRGpECAlv77LFrXIDD0();
            case 11:
                return ClusterReadMapping.$r8$lambda$m29icmWdPtKC2swcJK2NkIGSUCw();
            case 12:
                return ClusterReadMapping.$r8$lambda$qTZGTwljT6Lk_Pn_sg2qZdRZOYg();
            case 13:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 14:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 15:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // This is the same method that case 5 of ClusterReadMappingSupplier22 calls, so both
            // suppliers reach it, through different ids.
            case 18:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 19:
                return ClusterReadMapping.$r8$lambda$kemBsxqjeePL_2mNs21QM52vaLA();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$GM69rZy8OiMk4A3tEjEYAf4J9u4();
            case 22:
                return ClusterReadMapping.$r8$lambda$U0xKHBrIoudQwkV03Ff5AiQztv8();
            case 23:
                return ClusterReadMapping.$r8$lambda$nadSt96D75_7XPMqZR4EN75BE7A();
            case 24:
                return ClusterReadMapping.$r8$lambda$J53AymqNro2pmRciWAYFcRTPpIg();
            case 25:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$bgTcQ1c36ivxngBsoJtW4r_63kE();
            case 28:
                return ClusterReadMapping.$r8$lambda$IY6aT8dfdOVs_TdZNPKdx5wH_F8();
            // Any id outside 0 to 28 lands here and reaches a method that no numbered case in this
            // class calls.
            default:
                return ClusterReadMapping.$r8$lambda$z2btyNe2EAfNsFzi4om8_YMrV1s();
        }
    }
}
