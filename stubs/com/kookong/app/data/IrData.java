// Stand-in for the Kookong IR SDK's IrData: one remote's IR codes (id, device type, carrier
// frequency and the pulse string of each key), as downloaded and stored as JSON by the app.
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IrData implements Serializable {
    public int rid;
    public int type;
    public int fre;
    public List<IrKey> keys = new ArrayList<>();

    public static class IrKey implements Serializable {
        public int fid;
        public String fname;
        public String pulse;
    }
}
