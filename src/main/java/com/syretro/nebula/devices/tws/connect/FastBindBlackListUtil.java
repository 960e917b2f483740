/*
 * Holds a static mutable list with one device name, used as the default fast-connect blacklist.
 */
package com.syretro.nebula.devices.tws.connect;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class FastBindBlackListUtil {
    // 该类设备默认快连黑名单 收口
    public static final ArrayList<String> blackList = CollectionsKt.arrayListOf(
            "TECNO Buds 4"
    );
}
