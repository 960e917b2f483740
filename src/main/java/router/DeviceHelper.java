package router;

import android.content.Context;
import android.text.TextUtils;

/**
 * Name shown under the nodes of the router's mesh: the model name of the router the app controls
 * (every node of one mesh is that model), or the given id when it is not that router.
 */
public final class DeviceHelper {
    /** Product id and name of the AX1800, as com.transsion.tslrouter.AX1800Device declares them. */
    private static final String AX1800_PID = "0x050B00030910107000";
    private static final String AX1800_NAME = "Acme AX1800";

    private DeviceHelper() {
    }

    public static String getDeviceName(Context context, String id) {
        if (TextUtils.isEmpty(id) || AX1800_PID.equalsIgnoreCase(id)) {
            return AX1800_NAME;
        }
        return id;
    }
}
