/*
 * Pairs an algorithm name with a size in bits, such as a cipher transformation string and its key
 * length, as an immutable value. Two instances are equal exactly when both the name and the size
 * match. The hash combines the name's hash times 31 with the size, which keeps it consistent with
 * equals.
 */
package com.transsion.security.aosp.hap.base;

import oneid.Intrinsics;

public final class AlgoAttibute {
    public final String algo;
    public final int size;

    public AlgoAttibute(String algo, int size) {
        this.algo = algo;
        this.size = size;
    }

    @Override
    public final String toString() {
        return "AlgoAttibute(algo=" + this.algo + ", size=" + this.size + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AlgoAttibute)) {
            return false;
        }
        AlgoAttibute algoAttibute = (AlgoAttibute) other;
        if (Intrinsics.areEqual(this.algo, algoAttibute.algo) && this.size == algoAttibute.size) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (this.algo.hashCode() * 31) + Integer.hashCode(this.size);
    }
}
