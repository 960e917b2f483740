// Stand-in for the UTE watch SDK's SleepTimeInfo (the SDK is not served): one night's sleep as the
// watch reports it, times in minutes (beginTime and endTime as minutes of the day).
package com.yc.pedometer.info;

public class SleepTimeInfo {
    private int sleepTotalTime;
    private int deepTime;
    private int lightTime;
    private int awakeTime;
    private int awakeCount;
    private int beginTime;
    private int endTime;
    /** Sleep state of each segment: 0 deep, 1 light, 2 awake (as the sleep pages draw them). */
    private int[] colorIndexOut = new int[0];
    /** Length in minutes of each segment. */
    private int[] timeArray = new int[0];

    public int getSleepTotalTime() { return sleepTotalTime; }
    public void setSleepTotalTime(int sleepTotalTime) { this.sleepTotalTime = sleepTotalTime; }
    public int getDeepTime() { return deepTime; }
    public void setDeepTime(int deepTime) { this.deepTime = deepTime; }
    public int getLightTime() { return lightTime; }
    public void setLightTime(int lightTime) { this.lightTime = lightTime; }
    public int getAwakeTime() { return awakeTime; }
    public void setAwakeTime(int awakeTime) { this.awakeTime = awakeTime; }
    public int getAwakeCount() { return awakeCount; }
    public void setAwakeCount(int awakeCount) { this.awakeCount = awakeCount; }
    public int getBeginTime() { return beginTime; }
    public void setBeginTime(int beginTime) { this.beginTime = beginTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int[] getColorIndexOut() { return colorIndexOut; }
    public void setColorIndexOut(int[] colorIndexOut) { this.colorIndexOut = colorIndexOut; }
    public int[] getTimeArray() { return timeArray; }
    public void setTimeArray(int[] timeArray) { this.timeArray = timeArray; }
}
