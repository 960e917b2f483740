// Stand-in for the Kookong IR SDK's air-conditioner state types: the up-down wind direction keys
// and what a remote supports for that direction.
package com.hzy.tvmao.ir.ac;

public class ACStateV2 {
    public enum UDWindDirectKey {
        UDDIRECT_KEY_SWING, UDDIRECT_KEY_FIX
    }

    public enum UDWindDirectType {
        UDDIRECT_NONE, UDDIRECT_ONLY_SWING, UDDIRECT_ONLY_FIX, UDDIRECT_FULL
    }
}
