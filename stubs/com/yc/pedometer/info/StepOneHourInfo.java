// Stand-in for the UTE watch SDK's StepOneHourInfo (the SDK is not served): the steps of one hour,
// time in minutes of the day.
package com.yc.pedometer.info;

public class StepOneHourInfo {
    private int step;
    private int time;

    public StepOneHourInfo() {
    }

    public StepOneHourInfo(int time, int step) {
        this.time = time;
        this.step = step;
    }

    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
}
