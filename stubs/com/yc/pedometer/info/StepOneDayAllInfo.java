// Stand-in for the UTE watch SDK's StepOneDayAllInfo (the SDK is not served): a day's steps in
// total and hour by hour, as the watch reports them.
package com.yc.pedometer.info;

import java.util.ArrayList;

public class StepOneDayAllInfo {
    private String calendar;
    private int step;
    private float distance;
    private float calories;
    private ArrayList<StepOneHourInfo> stepOneHourArrayInfo = new ArrayList<>();

    public String getCalendar() { return calendar; }
    public void setCalendar(String calendar) { this.calendar = calendar; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getCalories() { return calories; }
    public void setCalories(float calories) { this.calories = calories; }
    public ArrayList<StepOneHourInfo> getStepOneHourArrayInfo() { return stepOneHourArrayInfo; }
    public void setStepOneHourArrayInfo(ArrayList<StepOneHourInfo> list) { this.stepOneHourArrayInfo = list; }
}
