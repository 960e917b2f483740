package com.syretro.nebula.devices.modulewatch.model;

import com.syretro.nebula.devices.modulewatch.view.widget.BlockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One night of the sleep day page: the coloured blocks of the sleep bar, bed and wake-up times as
 * text, and the deep, light and awake minutes with their shares in percent. mHasData stays false
 * for a night without sleep data.
 */
public final class SleepDayUIBean {
    public boolean mHasData;
    public List<BlockBean> mBlockList = new ArrayList<>();
    public String mBeginTime = "";
    public String mEndTime = "";
    public int mSleepDeepTime;
    public int mSleepLightTime;
    public int mAwakeTime;
    public int mSleepPercentDeepTime;
    public int mSleepPercentLightTime;
    public int mSleepPercentAwakeTime;
}
