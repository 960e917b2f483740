/*
 * Static lookup tables for equaliser modes. mEqValueMap maps EQ keys 0 to 3 to their label string
 * resources, and mEqMap, empty when the class loads, holds per-address lists of mode string ids.
 */
package com.syretro.nebula.devices.tws.repository;

import com.syretro.nebula.R;

import java.util.HashMap;
import java.util.List;

public abstract class TwsEqConfig {

    /**
     * The EQ modes (string ids) each device address offers; TwsViewModel.setFunConfig fills it.
     */
    public static final HashMap<String, List<Integer>> mEqMap = new HashMap<String, List<Integer>>();

    public static final HashMap<Integer, Integer> mEqValueMap = new HashMap<Integer, Integer>();

    static {
        mEqValueMap.put(0, R.string.module_tws_eq_default);
        mEqValueMap.put(1, R.string.module_tws_eq_bass_boost);
        mEqValueMap.put(2, R.string.module_tws_eq_treble_boost);
        mEqValueMap.put(3, R.string.module_tws_eq_vocal_enhancement);
    }

    /**
     * The REMOTE codes 0xb to 0xe run in the same mode order as label keys 0 to 3, each 11 higher.
     */
    public static final int REMOTE_DEFAULT = 0xb;

    public static final int REMOTE_LOW_FREQUENCY_ENHANCEMENT = 0xc;

    public static final int REMOTE_HIGH_FREQUENCY_ENHANCEMENT = 0xd;

    public static final int REMOTE_VOCAL_ENHANCEMENT = 0xe;
}
