/*
 * Accumulates channels into one comma-separated string, which toString returns. Each entry is
 * cid|hd, with |ctrid appended only when ctrid is non-empty.
 */
package com.hzy.tvmao.control.param;

import android.text.TextUtils;

import com.kookong.app.data.api.LineupData;

public class SearchPlayingParam {
    StringBuilder channelBuffer = new StringBuilder();

    public void addChannel(int cid, int hd, String ctrid) {
        if (channelBuffer.length() > 0) {
            channelBuffer.append(",");
        }
        // Example: addChannel(5, 1, null) then addChannel(7, 0, "x") gives 5|1,7|0|x.
        channelBuffer.append(cid).append("|").append(hd)
                .append(TextUtils.isEmpty(ctrid) ? "" : "|" + ctrid);
    }

    @Override
    public String toString() {
        return channelBuffer.toString();
    }

    public void addChannel(LineupData.Chnnum chnnum) {
        addChannel(chnnum.cid, chnnum.hd, chnnum.ctrid);
    }
}
