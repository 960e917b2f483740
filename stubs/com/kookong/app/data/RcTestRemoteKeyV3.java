// Stand-in for the Kookong IR SDK's RcTestRemoteKeyV3: one key to test while matching a remote,
// with the remote ids that share its code. Ordered by rank.
package com.kookong.app.data;

import java.io.Serializable;

public class RcTestRemoteKeyV3 implements Serializable, Comparable<RcTestRemoteKeyV3> {
    public int functionId;
    public String functionName;
    public String displayName;
    public String pulseData;
    public String remoteIds;
    public int frequency;
    public int rank;

    @Override
    public int compareTo(RcTestRemoteKeyV3 other) {
        return Integer.compare(rank, other.rank);
    }
}
