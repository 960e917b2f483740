/*
 * Maps an int id, fixed when the instance is created, to one static no-argument method of
 * ClusterReadMapping, exposing it through Supplier.get(). Every get() call evaluates the switch
 * again and invokes the matched method directly, keeping no state beyond the id. Many ids here
 * converge on the same two methods, and ids outside 0 to 28 fall through to the default rather
 * than raising an error.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Declared against the raw Supplier interface, so the value from get() is untyped and must be cast
 * by whoever calls it.
 */
public final /* synthetic */ class ClusterReadMapping$$ExternalSyntheticLambda60 implements Supplier {
    /**
     * The only state in the class; being final, it cannot be changed after construction to
     * redirect an instance.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Negative and large ids are accepted here too, since nothing checks the range before get()
     * uses the value.
     */
    public /* synthetic */ ClusterReadMapping$$ExternalSyntheticLambda60(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * The method is looked up on each call rather than once, which costs a switch per call but
     * needs no stored reference.
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // Ids 6, 8, 9, 16, 18, 19, 20, 26 and 27 all reach the same method as the default branch,
        // and ids 5, 17 and 24 share a different one.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$AvZ2XPwyhenmrM0orY_IpSAX7h0();
            case 1:
                return ClusterReadMapping.$r8$lambda$Mo2r7tfICnbYYWV4mWo8F3AmmPA();
            case 2:
                return ClusterReadMapping.$r8$lambda$vlmfknuLCQixNGI_7W4Wg21Uy_Q();
            case 3:
                return ClusterReadMapping.$r8$lambda$yRNWwVua_fynQrSwcY9iPsSm0Xs();
            case 4:
                return ClusterReadMapping.$r8$lambda$wxxaDsutsWNxN0JMmpd078BOX78();
            case 5:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$xMDVcwvDAqJ2_h1nCSIEGifFxK4();
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 10:
                return ClusterReadMapping.$r8$lambda$MZCLtxXIp6KrTqPquIJdPy_C00U();
            case 11:
                return ClusterReadMapping.$r8$lambda$ls07BhWWXzhVk5KvCp19eov8Cfc();
            case 12:
                return ClusterReadMapping.$r8$lambda$98sWtxOEFcdC9YiljojHSWG8eMM();
            case 13:
                return ClusterReadMapping.$r8$lambda$Q2Vl4MzSp_nbBHv1_dHTc_wK8AA();
            case 14:
                return ClusterReadMapping.$r8$lambda$W4Fg_NET7Ie7393Wso3Q5XC14gw();
            case 15:
                return ClusterReadMapping.$r8$lambda$i4e_sV9TTko3MUZcql9HZF20r4A();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 22:
                return ClusterReadMapping.$r8$lambda$BDgVuwRfYfFPxKHHuME_MX1UpmY();
            case 23:
                return ClusterReadMapping.$r8$lambda$bgjAgLjP7dyjETXVb1aIIhcLy3U();
            case 24:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 25:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$tJ2_Zt0cn3drmbzOEMGC4wtuaRc();
            // Shares its target with id 6 and the others listed above. For example, an instance
            // built with 40 behaves exactly like one built with 6.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
