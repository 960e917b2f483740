/*
 * A Supplier whose single int, fixed when the object is built, picks which no-argument static
 * method of ClusterReadMapping runs each time get() is called. Ids 0 to 28 each name a target, and
 * every other int, negative values included, falls to the default call, so the dispatch never runs
 * out of cases. Several ids share one target, so one class serves for many suppliers that differ
 * only in the id passed to the constructor.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * Because Supplier is used raw, get() returns Object and a caller must cast it to whatever type
 * the chosen ClusterReadMapping method returns.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda45 implements Supplier {
    /**
     * Final, so the chosen target cannot change after construction, and Java's final-field rule
     * makes the value visible to any thread that sees the constructed object.
     */
    public final int $r8$classId;

    /**
     * Any int is accepted unchecked; for example 3 selects mAo13fgk62jywvBu7c7HH2KV7ME, while 29
     * or -1 selects the default target J3b8E_TwLEANd8E8YvpRUf89woo.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda45(int i) {
        this.$r8$classId = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Nothing is cached here, so each call to get() runs the selected method again.
        switch (this.$r8$classId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$zepTCPRyCJSZB_oPvO0yXcgOUR0();
            case 1:
                return ClusterReadMapping.$r8$lambda$y6w8mzQTpfY26UG_Uux3xhBh2YI();
            // Ids 2, 8, 10, 20 and 25 all reach nj1FqPtVj_101i0_UpJHuJZT8ZU, so trading one of
            // these ids for another changes nothing that get() returns.
            case 2:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // Ids 3, 12, 13, 15 and 21 all reach mAo13fgk62jywvBu7c7HH2KV7ME.
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$3rUkrUObVW35n2E7PqpQSA2A0cY();
            case 5:
                return ClusterReadMapping.$r8$lambda$l3sjqfa1St3ffKShfVIo0_jLjmE();
            case 6:
                return ClusterReadMapping.$r8$lambda$RDdKz3iWVu659IsqSubdg9hfz8w();
            case 7:
                return ClusterReadMapping.$r8$lambda$veWGIBTHlW9tkG2vFlODLe8b0hs();
            case 8:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 9:
                return ClusterReadMapping.$r8$lambda$22vMcz1F8X7xuE6ClQ8vZrR9s20();
            case 10:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 11:
                return ClusterReadMapping.$r8$lambda$zX53uBjogHMzPjvoRM37XndHNY8();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 14:
                return ClusterReadMapping.$r8$lambda$8Hghc5riql4XwxyI4BY1080nJqA();
            case 15:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 16:
                return ClusterReadMapping.$r8$lambda$R6ZeYrzR7lBIdkDgSzw1GmIncnM();
            case 17:
                return ClusterReadMapping.$r8$lambda$KTEoEJDu_0_zG_jsjO1m8HAgIRE();
            case 18:
                return ClusterReadMapping.$r8$lambda$6JEMsgzhUSFpT4GIZ48dk4UTfbU();
            case 19:
                return ClusterReadMapping.$r8$lambda$VC7ps1V9yr2SFCnxjH8slpP4fh0();
            case 20:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$wk5fAToS4KP8t1r_doicK170QKY();
            case 23:
                return ClusterReadMapping.$r8$lambda$IoSQrKBoF9dezMtq07lq9AKD_y0();
            case 24:
                return ClusterReadMapping.$r8$lambda$_OZZyVPX_jK1aHVQeOTr5z7XIZo();
            case 25:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 26:
                return ClusterReadMapping.$r8$lambda$WJbaDqcic0kWOE0vFNL95QfNkaY();
            case 27:
                return ClusterReadMapping.$r8$lambda$SKyWyA_CZdModKekUYm9YHE6PuY();
            case 28:
                return ClusterReadMapping.$r8$lambda$ShlMWLJ61HDKTzB4KMjY3cda1gM();
            // Taken for every id outside 0 to 28, and this target is reached by no listed case, so
            // only an out-of-range id leads here.
            default:
                return ClusterReadMapping.$r8$lambda$J3b8E_TwLEANd8E8YvpRUf89woo();
        }
    }
}
