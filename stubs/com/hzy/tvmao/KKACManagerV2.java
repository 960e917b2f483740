// Stand-in for the Kookong IR SDK's air-conditioner manager. An AC remote sends its whole state
// with every key, so the manager keeps that state (power, mode, temperature, wind speed and
// direction, timer, sleep) and builds the IR pattern for it. The stand-in encodes the state as
// NEC frames addressed by the remote id; the state string is a comma-separated list of values.
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;

public class KKACManagerV2 {
    private static final int MODE_COUNT = 5;
    private static final int SPEED_COUNT = 4;
    private static final int MIN_TEMP = 16;
    private static final int MAX_TEMP = 30;
    private static final int TIMER_KEY_ON = 9;
    private static final int TIMER_KEY_OFF = 10;
    private static final int SLEEP_KEY = 22;

    private IrData irData;
    /** 0 is on, 1 is off, as the SDK reports it. */
    private int power = 1;
    private int mode;
    private int temp = 26;
    private int windSpeed;
    /** 0 swing, 1 fixed. */
    private int udDirect;
    /** Timer in minutes, 0 when none is chosen; timerSet while it runs. */
    private int timing;
    private boolean timerSet;
    private boolean sleep;
    private boolean paused;

    public void initIRData(IrData data) {
        irData = data;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public int getPowerState() {
        return power;
    }

    public void changePowerState() {
        power = power == 0 ? 1 : 0;
    }

    public void changePowerState(int state) {
        power = state == 0 ? 0 : 1;
    }

    public void changeACModel() {
        mode = (mode + 1) % MODE_COUNT;
    }

    public int getCurModelType() {
        return mode;
    }

    public boolean isTempCanControl() {
        // Fan mode (4) and auto (0) keep the temperature fixed.
        return mode != 0 && mode != 4;
    }

    public int getCurTemp() {
        return temp;
    }

    public void increaseTmp() {
        if (isTempCanControl() && temp < MAX_TEMP) {
            temp++;
        }
    }

    public void decreaseTmp() {
        if (isTempCanControl() && temp > MIN_TEMP) {
            temp--;
        }
    }

    public boolean isWindSpeedCanControl() {
        return true;
    }

    public void changeWindSpeed() {
        windSpeed = (windSpeed + 1) % SPEED_COUNT;
    }

    public int getCurWindSpeed() {
        return windSpeed;
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return ACStateV2.UDWindDirectType.UDDIRECT_FULL;
    }

    public int getCurUDDirect() {
        return udDirect;
    }

    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        udDirect = key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING ? 0 : 1;
    }

    public boolean isTimeingCanUse() {
        return true;
    }

    public boolean isTimingBeenSet() {
        return timerSet;
    }

    /** Key 9 (timed power-on) or 10 (timed power-off): sets the chosen time (an hour if none), or cancels a set timer. */
    public void operateTimeing(int key) {
        if (timerSet) timing = 0;
        else if (timing == 0) timing = 60;
        timerSet = !timerSet;
    }

    public int increaseTime(int key) {
        if (timing < 24 * 60) {
            timing += 30;
        }
        return timing;
    }

    public int decreaseTime(int key) {
        if (timing > 0) {
            timing -= 30;
        }
        return timing;
    }

    /** The timer's minutes, for key 9 or 10. */
    public int getDisplayTime(int key) {
        return key == TIMER_KEY_ON || key == TIMER_KEY_OFF ? timing : 0;
    }

    public boolean isExpandCanUse(int key) {
        return key == SLEEP_KEY && power == 0;
    }

    public boolean getExpandKeyState(int key) {
        return key == SLEEP_KEY && sleep;
    }

    public void changeExpandKeyState(int key) {
        if (key == SLEEP_KEY) {
            sleep = !sleep;
        }
    }

    public String getACIRPattern() {
        if (irData == null) {
            return null;
        }
        int address = irData.rid & 0xFF;
        int state = ((power & 1) << 7) | ((mode & 7) << 4) | ((temp - MIN_TEMP) & 0xF);
        int extra = ((windSpeed & 3) << 6) | ((udDirect & 1) << 5) | (sleep ? 1 << 4 : 0)
                | (timerSet ? Math.min(timing / 60, 15) : 0);
        return nec(address, state) + "," + nec(address, extra);
    }

    public String getACStateV2InString() {
        return power + "," + mode + "," + temp + "," + windSpeed + "," + udDirect + "," + timing
                + "," + (sleep ? 1 : 0) + "," + (timerSet ? 1 : 0);
    }

    public void setACStateV2FromString(String state) {
        if (state == null || state.isEmpty()) {
            return;
        }
        String[] v = state.split(",");
        if (v.length < 7) {
            return;
        }
        try {
            power = Integer.parseInt(v[0]);
            mode = Integer.parseInt(v[1]);
            temp = Integer.parseInt(v[2]);
            windSpeed = Integer.parseInt(v[3]);
            udDirect = Integer.parseInt(v[4]);
            timing = Integer.parseInt(v[5]);
            sleep = "1".equals(v[6]);
            timerSet = v.length > 7 && "1".equals(v[7]);
        } catch (NumberFormatException ignored) {
            // A malformed string leaves the state as it was.
        }
    }

    static String nec(int address, int command) {
        StringBuilder sb = new StringBuilder("9000,4500");
        int[] bytes = {address, ~address & 0xFF, command & 0xFF, ~command & 0xFF};
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                sb.append(",560,").append(((b >> bit) & 1) == 1 ? 1690 : 560);
            }
        }
        return sb.append(",560,40000").toString();
    }
}
