package com.transsion.irSdk.viewmodel;

/**
 * Carries a single boolean response flag, with no other data attached.
 */
public final class MatchIntent$HasResponse extends MatchIntent {
    public final boolean response;

    public MatchIntent$HasResponse(boolean response) {
        this.response = response;
    }
}
