/*
 * Sends infrared patterns through a supplied Sender or, when none is set, through the system
 * ConsumerIrManager. setIr stores a frequency together with either a ready int array or a pulse
 * string. A string containing "&" is a reversible code whose two halves are parsed lazily into
 * patterns0 and patterns1 and then cached. buildIr picks the pattern for the current direction
 * and, for reversible codes, flips the direction, so successive sendIr calls alternate between the
 * two halves.
 */
package com.hzy.tvmao.ir;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.utils.LogUtil;
import com.hzy.tvmao.utils.StringUtil;

@Deprecated
public class IrSender {

    private int freqence;
    private int[] curPattern;
    private int[] patterns0, patterns1;
    private String strPattern;

    private boolean isReverse;
    private Sender sender;
    private boolean isReverseCode;

    public IrSender() {
    }

    public IrSender(int freqence, String pulseStr) {
        setIr(freqence, pulseStr);
    }

    public interface Sender {
        void sendIr(int freqence, int[] pattern);
    }

    private int[] getPattern(boolean isReverse) {
        int[] result;
        if (isReverseCode) {
            // Parsing happens only when the cache for the wanted direction is empty; each setIr
            // call clears both caches.
            if ((isReverse && patterns1 == null) || (!isReverse && patterns0 == null)) {
                log("不存在：解析");
                parseIntArrayByPulse(isReverse);
            } else {
                log("有缓存：" + "isReverse:" + isReverse);
            }
            result = isReverse ? patterns1 : patterns0;
        } else {
            if (patterns0 == null) {
                log("不存在：解析");
                parseIntArrayByPulse(isReverse);
            } else {
                log("有缓存：" + "isReverse:" + isReverse);
            }
            // Without a reversible code only patterns0 is used, whatever isReverse holds.
            result = patterns0;
        }
        return result;
    }

    private void log(String s) {
        LogUtil.d(s);
    }

    private void parseIntArrayByPulse(boolean isReverse) {
        boolean notRC = !isReverseCode;
        String toParse = notRC ? strPattern : null;
        // flag selects the target cache: 0 fills patterns0 and any other value fills patterns1. If
        // a reversible string splits into fewer than two parts, flag stays -1 and toParse stays
        // null, so that result goes to patterns1.
        int flag = notRC ? 0 : -1;
        if (isReverseCode) {
            String[] split = strPattern.split("&");
            if (split.length > 1) {
                // Example: "a&b" parses "a" into patterns0 when not reversed and "b" into
                // patterns1 when reversed.
                toParse = isReverse ? split[1] : split[0];
                flag = isReverse ? 1 : 0;
            }
        }
        if (flag == 0) {
            patterns0 = StringUtil.parseIntArray(toParse);
        } else {
            patterns1 = StringUtil.parseIntArray(toParse);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void sendIrInner(int freqence, int[] pattern) {
        if (sender != null) {
            sender.sendIr(freqence, pattern);
        } else {
            // Without a Sender, the IR service obtained from the SDK context transmits the
            // pattern.
            ConsumerIrManager consumerIrManager = (ConsumerIrManager) KookongSDK
                    .getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
            consumerIrManager.transmit(freqence, pattern);
        }
    }

    public void buildIr() {
        curPattern = getPattern(isReverse);
        if (isReverseCode) {
            isReverse = !isReverse;
        }
    }

    public int[] getCurrentPattern() {
        return curPattern;
    }

    public int getFreqence() {
        return freqence;
    }

    public void sendIr() {
        buildIr();
        sendIrInner(freqence, curPattern);
    }

    /**
     * 设置数据.
     */
    public void setIr(int freq, int[] irData) {
        this.freqence = freq;
        // Clearing strPattern and isReverseCode makes getPattern return irData from patterns0
        // without any parsing.
        strPattern = null;
        isReverseCode = false;
        patterns0 = irData;
        patterns1 = null;
        curPattern = null;
        isReverse = false;

    }

    public IrSender setSender(Sender sender) {
        this.sender = sender;
        return this;
    }

    public void setIr(int irFreq, String pulse) {
        this.freqence = irFreq;
        this.strPattern = pulse;
        // freqence and strPattern are assigned before this check, so an empty pulse throws after
        // they are already changed, while the caches keep their old values.
        if (TextUtils.isEmpty(pulse)) {
            throw new RuntimeException("pulse can not be null.");
        }

        isReverseCode = pulse.contains("&");
        patterns0 = patterns1 = null;
        curPattern = null;
        isReverse = false;
    }

}
