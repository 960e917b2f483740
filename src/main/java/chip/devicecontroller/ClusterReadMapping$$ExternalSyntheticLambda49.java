/*
 * Holds an int chosen when the object is created and uses it in get() to call one static,
 * argument-free method of ClusterReadMapping, returning whatever that method gives. Ids 0 to 28
 * are listed and every other int uses the default branch. The default shares its target with many
 * listed ids, so most out-of-range ids behave like those ids.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

/**
 * get() returns Object because Supplier is used raw, so callers cast the result.
 */
public final class ClusterReadMapping$$ExternalSyntheticLambda49 implements Supplier {
    /**
     * Final and assigned once, so an instance always dispatches to the same method.
     */
    public final int $r8$classId;

    /**
     * The id is not validated; for example 14 later reaches uthJId0ceDGJq6eE8eCtM20UXD0, and 50
     * reaches the default mAo13fgk62jywvBu7c7HH2KV7ME.
     */
    public ClusterReadMapping$$ExternalSyntheticLambda49(int i) {
        this.$r8$classId = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // No caching happens here, so every get() call runs its target again.
        switch (this.$r8$classId) {
            // 3d3SoFBd4sY_FaKBznTCrmwoY7A serves ids 0 and 20.
            case 0:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 1:
                return ClusterReadMapping.$r8$lambda$zJxkKEtz_To38XLr_6QcJuuNbOU();
            case 2:
                return ClusterReadMapping.$r8$lambda$RKAlzYPdPp9J08LPaD6r7_8Vxec();
            case 3:
                return ClusterReadMapping.$r8$lambda$_Yecl9rhhI0BFBwyWF0pC7cOE1g();
            case 4:
                return ClusterReadMapping.$r8$lambda$dFk0Yx0xniRowUD_05irB4d9Ars();
            case 5:
                return ClusterReadMapping.$r8$lambda$L2s8_9xMyrQJxBXtXMVqI9vlBLQ();
            case 6:
                return ClusterReadMapping.$r8$lambda$JX2ciYgyOHhc6BdbS3vqV6E8MR0();
            // nj1FqPtVj_101i0_UpJHuJZT8ZU serves ids 7 and 17.
            case 7:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            // mAo13fgk62jywvBu7c7HH2KV7ME serves ids 8, 11, 18, 19, 21, 22, 23, 24, 26 and 27, and
            // the default as well.
            case 8:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 9:
                return ClusterReadMapping.$r8$lambda$cXKGXtn7Oon8hAAUQ5CJNREMQww();
            case 10:
                return ClusterReadMapping.$r8$lambda$l22IqchVBwQgF74NozJREVd2g0M();
            case 11:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 12:
                return ClusterReadMapping.$r8$lambda$G9_Mto5i1YOKpA2opnMOniV50wc();
            case 13:
                return ClusterReadMapping.$r8$lambda$uyIvibHLhsEt6LS_CiEOJtKoabo();
            case 14:
                return ClusterReadMapping.$r8$lambda$uthJId0ceDGJq6eE8eCtM20UXD0();
            case 15:
                return ClusterReadMapping.$r8$lambda$n7Cy_ZlknsX15msPeY5BiNLOuZ4();
            case 16:
                return ClusterReadMapping.$r8$lambda$1eJy5Vbpy_W3tzV9cS9UU__BYF8();
            case 17:
                return ClusterReadMapping.$r8$lambda$nj1FqPtVj_101i0_UpJHuJZT8ZU();
            case 18:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 19:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 20:
                return ClusterReadMapping.$r8$lambda$3d3SoFBd4sY_FaKBznTCrmwoY7A();
            case 21:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 22:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 23:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 24:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 25:
                return ClusterReadMapping.$r8$lambda$zITb6MnT_n27TMy30rcz6kK0Jmg();
            case 26:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 27:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
            case 28:
                return ClusterReadMapping.$r8$lambda$1B8F5S3H7rYuniJtUX7xot3DcDM();
            // Any id below 0 or above 28 ends here and so acts like id 8.
            default:
                return ClusterReadMapping.$r8$lambda$mAo13fgk62jywvBu7c7HH2KV7ME();
        }
    }
}
