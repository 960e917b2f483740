package com.transsion.irSdk.viewmodel;

public final class MatchIntent$MoveOtherKey extends MatchIntent {
    public final boolean next;

    /**
     * true and false select the two directions of the move; no other data.
     */
    public MatchIntent$MoveOtherKey(boolean next) {
        this.next = next;
    }
}
