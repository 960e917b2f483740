// Stand-in for the UTE watch SDK's StepInfo (the SDK is not served): a day's step total with its
// distance (km) and calories (kcal).
package com.yc.pedometer.info;

public class StepInfo {
    private int step;
    private float distance;
    private float calories;

    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getCalories() { return calories; }
    public void setCalories(float calories) { this.calories = calories; }
}
