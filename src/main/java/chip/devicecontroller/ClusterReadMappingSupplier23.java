/*
 * Maps a stored int id to one static ClusterReadMapping call. The constructor fixes the id and
 * get() runs a switch over it, returning the called method's result as a plain Object because the
 * raw Supplier type is used. No result is kept between calls, so each get() invokes the method
 * afresh.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

// Shared supplier that dispatches to one ClusterReadMapping lambda, chosen by the id given at construction.
public final class ClusterReadMappingSupplier23 implements Supplier {
    /**
     * Public and final; assigned only by the constructor, so the branch get() takes never changes
     * for an instance.
     */
    public final int lambdaId;

    /**
     * Performs no validation; an id such as -1 or 100 is stored as given and resolved only when
     * get() falls through to default.
     */
    public ClusterReadMappingSupplier23(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Chooses the target by lambdaId alone, so two instances built with the same id call the same
     * method.
     */
    @Override
    public final Object get() {
        // Fourteen ids call a method of their own: 0, 4 to 8, 11, 13 to 15 and 17 to 20. The
        // method used for id 1 is shared by ids 9 and 21.
        switch (this.lambdaId) {
            case 0:
                return ClusterReadMapping.$r8$lambda$zJ5gVUmih6b6DusTQfSgPR_Tr9c();
            case 1:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 2:
                // The method used for id 2 repeats for ids 3, 10, 12, 16 and every id from 22 to
                // 28, and it is also the default target.
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 3:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 4:
                return ClusterReadMapping.$r8$lambda$dggnfplejJmIb3HgVAlq4n7L94k();
            case 5:
                return ClusterReadMapping.$r8$lambda$M_UX7YQsiMv2ociuqGmnOP9SAJI();
            case 6:
                return ClusterReadMapping.$r8$lambda$fj8tR6Pk_XN2McoBAas7CL2YyjA();
            case 7:
                return ClusterReadMapping.$r8$lambda$KKCvtw3bl_XraegEm23p9YaQNWg();
            case 8:
                return ClusterReadMapping.$r8$lambda$y5bI3_NHBuml_YJv_r1pHIHFKd8();
            case 9:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 10:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 11:
                return ClusterReadMapping.$r8$lambda$gHMNDdcPP7IQHBUKey1Uh1kdMH0();
            case 12:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 13:
                return ClusterReadMapping.$r8$lambda$jt5URLgAyTKk6ibCXtpotJeMcLg();
            case 14:
                return ClusterReadMapping.$r8$lambda$o3NYXCcS_pEr_5nHZJ0VmdXjiDE();
            case 15:
                return ClusterReadMapping.$r8$lambda$6ynY2PwpiUQxnpFgVYEpq04wvDs();
            case 16:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 17:
                return ClusterReadMapping.$r8$lambda$fSqW3vwZDVxYihdZ5q4LdLfZYho();
            case 18:
                return ClusterReadMapping.$r8$lambda$wJBeKesXlFyJJRCnWRRXSABlMGs();
            case 19:
                return ClusterReadMapping.$r8$lambda$2gbd1IqqzOXRX6QDdsO_nZblgsk();
            case 20:
                return ClusterReadMapping.$r8$lambda$H0znzqGHPDUsazPbbRoOX06mxBs();
            case 21:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            // Because ids 22 through 28 share this target, any id of 22 or above, and any negative
            // id, yields the same call.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
