/*
 * Wraps one int as a Supplier whose get() calls a static no-argument ClusterReadMapping method
 * selected by that int. The constructor fixes the int in a final field, and get() switches on it
 * on each call, so an instance never changes its target. Indices 0 to 28 have cases, and other
 * ints fall to default. Runs of adjacent indices share a target, such as 2 to 6 and 9 to 12, so
 * the number of distinct methods is well below the number of cases.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Uses the raw Supplier type, so get() returns Object, and the caller must cast it to the chosen
 * method's result type.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda9 implements Supplier {
    // Selects which lambda body get() runs.
    public final int switching_field;

    /**
     * Stores the index as given; nothing rejects a value outside 0 to 28.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda9(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.switching_field) {
            case 0:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 1:
                // $r8$lambda$95NzYnGquWLVLG98xHPOFV5h7qI appears only at index 1 in this switch.
                return ClusterReadMapping.$r8$lambda$95NzYnGquWLVLG98xHPOFV5h7qI();
            case 2:
                // Indices 2 to 6 call $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, as do 20, 21, 23 and
                // the default.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 5:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 6:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 7:
                return ClusterReadMapping.$r8$lambda$nOaIxvn4v30TuD6gMntmkpg6viI();
            case 8:
                return ClusterReadMapping.$r8$lambda$Ui9hf4QlGO1fo9NuFIAmM08nUTE();
            case 9:
                // Indices 9 to 12 all call $r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo, the method
                // index 0 calls in ClusterReadMapping$$ExternalSyntheticLambda8.
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 10:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 11:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 12:
                return ClusterReadMapping.$r8$lambda$EwCiON95x9X3FDwmyxR11zwIMFo();
            case 13:
                return ClusterReadMapping.$r8$lambda$QjaYc2_IY0iVo8ax8vd1RWe4ETE();
            case 14:
                return ClusterReadMapping.$r8$lambda$AEu5iKWJPHe_MGUzrcYVzTuiWo8();
            case 15:
                return ClusterReadMapping.$r8$lambda$LxbjaZJH6gZjj2mUMfWAC_ZCp7c();
            case 16:
                // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU serves indices 0, 16, 18 and 28.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 17:
                return ClusterReadMapping.$r8$lambda$uGmzsfNLyDqFKLv5dwN7qFMYdqU();
            case 18:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 19:
                // $r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8 is used only at index 19 here.
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 20:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$T77DMG0cPZhBbU8TFzC35IenIe0();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$P0rpwruKb_ABmxABibrGJaz4J8Q();
            case 25:
                return ClusterReadMapping.$r8$lambda$QFnDy22Wa6Dx3Afv2dK90ECKLLg();
            case 26:
                return ClusterReadMapping.$r8$lambda$BUt_ARyGYFUePBnWTvWj7X022dw();
            case 27:
                return ClusterReadMapping.$r8$lambda$EpwgEERK5T7IGV9gDYYvyyoR2HI();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Example: index 29 or -1 has no case, lands here and calls
            // $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME, the same call as index 2.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
