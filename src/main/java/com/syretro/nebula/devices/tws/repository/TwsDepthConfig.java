/*
 * Static lookup tables for noise-reduction depth. mDepthValueMap maps depth keys 0 to 2 to their
 * label string resources, and mDepthMap, which starts empty, holds per-key lists of integers.
 */
package com.syretro.nebula.devices.tws.repository;

import com.syretro.nebula.R;

import java.util.HashMap;
import java.util.List;

public abstract class TwsDepthConfig {

    public static final HashMap<String, List<Integer>> mDepthMap = new HashMap<String, List<Integer>>();

    public static final HashMap<Integer, Integer> mDepthValueMap = new HashMap<Integer, Integer>();

    static {
        mDepthValueMap.put(0, R.string.tws_text_noise_reduction_intensity_depth);
        mDepthValueMap.put(1, R.string.tws_text_noise_reduction_intensity_equilibrium);
        mDepthValueMap.put(2, R.string.tws_text_noise_reduction_intensity_light);
    }

    /**
     * These depth codes, 16 and 17, lie outside the 0 to 2 label keys above.
     */
    public static final int DEPTH_LOW_FREQUENCY_ENHANCEMENT = 0x10;

    public static final int DEPTH_MIDDLE_FREQUENCY_ENHANCEMENT = 0x11;
}
