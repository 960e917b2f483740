// Stand-in for the Kookong IR SDK's LineupData: a TV provider's channel line-up, each entry a
// channel id, whether it is HD, and the provider's own channel number.
package com.kookong.app.data.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineupData implements Serializable {
    public List<Chnnum> chnnums = new ArrayList<>();

    public static class Chnnum implements Serializable {
        public int cid;
        public int hd;
        public String ctrid;
    }
}
