/*
 * Holds one int and, as a Supplier, turns each get() call into a call of a static no-argument
 * ClusterReadMapping method picked by that int. The constructor stores the int in a final field,
 * and get() switches on it on every call, so an instance's target never changes. Indices 0 to 28
 * have explicit cases, and any other int takes the default branch. Most cases name a method that
 * appears nowhere else in this switch, but $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME and
 * $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU recur.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Implements the raw Supplier type, so get() returns Object, and the caller must cast it to the
 * selected method's result type.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda7 implements Supplier {
    // Selects which lambda body get() runs.
    public final int switching_field;

    /**
     * Stores the index without validation; an out-of-range value only shows up later as the
     * default branch of get().
     */
    public ClusterReadMapping$$ExternalSyntheticLambda7(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Example: indices 0, 12 and 22 reach $r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME through their
        // own cases, and an index of 29 or -1 reaches the same method through default.
        switch (this.switching_field) {
            case 0:
                // Shares its target with cases 12 and 22 and with the default branch.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 1:
                return ClusterReadMapping.$r8$lambda$WOQEml32RUmUaE_9SUHlQlPXbjw();
            case 2:
                return ClusterReadMapping.$r8$lambda$MS7UPcPvEEOFRVj3aBL2Uv846pY();
            case 3:
                return ClusterReadMapping.$r8$lambda$NQDYdIaTR0qxpjkfbRZ7ecAkOWU();
            case 4:
                return ClusterReadMapping.$r8$lambda$4n8oLPBvifCclUGuWOR9al_7cSY();
            case 5:
                return ClusterReadMapping.$r8$lambda$kWuB8OpKcyccZT99jyL6aT0sEzs();
            case 6:
                return ClusterReadMapping.$r8$lambda$lpdIGvHcMX53M28mv6GscZEj79s();
            case 7:
                return ClusterReadMapping.$r8$lambda$_n3i_X_GJAlGAkhe9ohykreu73c();
            case 8:
                return ClusterReadMapping.$r8$lambda$ICtWSAHq33OcV8TrHK1RPR9Avso();
            case 9:
                return ClusterReadMapping.$r8$lambda$Fi_01Se4rBGfiy_oiQ0mvwXedhY();
            case 10:
                return ClusterReadMapping.$r8$lambda$3mP4kVb7oLA5SC4GwPugqZxG9nk();
            case 11:
                return ClusterReadMapping.$r8$lambda$nenklcOoXJaBMdzG5A_qulY2wPQ();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$cMGhb5qoL7dLK9t4FBT1crgsG9Y();
            case 14:
                return ClusterReadMapping.$r8$lambda$5CMZDsj1HP0MQB0pv_czSBzdOmM();
            case 15:
                return ClusterReadMapping.$r8$lambda$_Cw40JWwEX8wtrOV4ZAOxdY6Qks();
            case 16:
                return ClusterReadMapping.$r8$lambda$HSAmnJiNfSTjla4PKFOjOUi4Ask();
            case 17:
                return ClusterReadMapping.$r8$lambda$VGHvsDxQ6xzgbqX47Hrzjw5r5Mg();
            case 18:
                return ClusterReadMapping.$r8$lambda$iHeZhVEQ4LdacP_i3WhM1S_nZ0E();
            case 19:
                return ClusterReadMapping.$r8$lambda$YL8_3HTDxqRhug01xZ3DdiwuYIw();
            case 20:
                return ClusterReadMapping.$r8$lambda$WIWuDH67rUBvjOUyuCWXs74acGM();
            case 21:
                return ClusterReadMapping.$r8$lambda$YRgMWNkdOZ4NBEqTkR__GfmfUXc();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                // $r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU is used here and at index 28 only.
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 24:
                return ClusterReadMapping.$r8$lambda$MJHkyvYvtHcHh_gcSjpiQD_ff_Q();
            case 25:
                return ClusterReadMapping.$r8$lambda$_R_DoJ4Gm2Oc12CkmwvjeG1nNPA();
            case 26:
                return ClusterReadMapping.$r8$lambda$JF5IceZ9CtGHNZGT9SrJ3dbmYs8();
            case 27:
                return ClusterReadMapping.$r8$lambda$YLp4B5tv_gGP9minfadAOM0cktw();
            case 28:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Makes an out-of-range index behave exactly like index 0.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
