/*
 * Stands in for ConsumerIrManager and reports an emitter on every call. Each transmit appends its
 * carrier frequency and its pattern, under the FRAMES lock, to two static lists that tests clear
 * before a send and read after it.
 */
package com.transsion.irSdk;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: a phone with an IR blaster that records each transmitted frame. */
@Implements(ConsumerIrManager.class)
public class RecordingConsumerIrManager {

    /**
     * Index i of FRAMES pairs with index i of FREQUENCIES.
     */
    public static final List<int[]> FRAMES = new ArrayList<>();
    public static final List<Integer> FREQUENCIES = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        synchronized (FRAMES) {
            FREQUENCIES.add(carrierFrequency);
            FRAMES.add(pattern);
        }
    }
}
