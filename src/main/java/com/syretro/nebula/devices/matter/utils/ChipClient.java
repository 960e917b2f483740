/*
 * One static, shared Android CHIP platform reference, null until assigned.
 */
package com.syretro.nebula.devices.matter.utils;

import chip.platform.AndroidChipPlatform;

public abstract class ChipClient {

    public static AndroidChipPlatform androidPlatform;
}
