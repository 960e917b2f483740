/*
 * Turns a fixed integer id into a single call on ClusterReadMapping. The constructor stores the
 * id, and each get() switches on it and returns whatever the selected static method returns.
 * Nothing is cached here, so every get() call runs the target method again. The class implements
 * the raw Supplier type, so callers receive a plain Object and must cast it themselves.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to one ClusterReadMapping lambda, chosen by the id given at construction.
public final class ClusterReadMappingSupplier22 implements Supplier {
    /**
     * Set once in the constructor and public, so callers can read which branch get() will take but
     * cannot change it.
     */
    public final int lambdaId;

    /**
     * Accepts any int with no range check; an id outside 0 to 28 is not rejected here but lands in
     * the default branch of get().
     */
    public ClusterReadMappingSupplier22(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Returns the result of exactly one ClusterReadMapping method, picked by lambdaId; the same
     * instance always picks the same method.
     */
    @Override
    public final Object get() {
        // Several ids share a target: the method called for id 0 also serves ids 2, 3, 4, 10, 11,
        // 13, 19 and 25, and the one for id 1 also serves ids 8, 18, 23 and 24. Each of the other
        // fifteen numbered ids has a method of its own.
        switch (this.lambdaId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 6:
                return ClusterReadMapping.$r8$lambda$WEM1EPclOgLFMxPqdintM_sJAjw();
            case 7:
                return ClusterReadMapping.$r8$lambda$Ur_d4nA7W8SVwYRydW_a57g2zhE();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$08BIpXgIszdEy_NZ64EvuXq2vmc();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$koq4lLcCV_0l4NvOVC3qmarGCW8();
            case 15:
                return ClusterReadMapping.$r8$lambda$48sGrcJNI7FvVt1zE7C2OVpHzJw();
            case 16:
                return ClusterReadMapping.$r8$lambda$6fcZI4A0ElkarrBLXS0dJPJr0bI();
            case 17:
                return ClusterReadMapping.$r8$lambda$Ak9U4d_hSnD_bXoNQWRBUJL8DVo();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$rxhQ8YRmj6jkphIXF0cASpWd59c();
            case 21:
                return ClusterReadMapping.$r8$lambda$7ddL3gOXf26Go7HYUmbKLZja9YY();
            case 22:
                return ClusterReadMapping.$r8$lambda$u7zGoYJB9DIkIAZ_WxB2Ne2Nr1g();
            case 23:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$Qj0qHTpLMbPNqaJtnQMf9bcDVHc();
            case 27:
                return ClusterReadMapping.$r8$lambda$zKkOLzOFqAFAUIEvatwAFk_9LlI();
            case 28:
                return ClusterReadMapping.$r8$lambda$rpEnTI1Ye1xJHzdv0Tr3pqZ3vtg();
            // Catches every id not listed, for example a negative id or 29, and calls a method
            // that no numbered case in this class uses.
            default:
                return ClusterReadMapping.$r8$lambda$N6Z_LISYnguUJZZNc0gwoowitWA();
        }
    }
}
