// Stand-in for the UTE watch SDK's StepChangeListener (the SDK is not served): told the day's steps
// whenever the watch reports new ones.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.StepOneDayAllInfo;

public interface StepChangeListener {
    void onStepChange(StepOneDayAllInfo info);
}
