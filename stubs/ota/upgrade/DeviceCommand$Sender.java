// Stand-in: the Tuge MiFi SDK's command sender (CMD_* commands to the hotspot); no device SDK here, every command fails.
package ota.upgrade;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

/**
 * Runs one SDK command and posts its reply to the handler: what is the command's code, obj the
 * reply text {"isSuccess": ..., "result": ...}. Without the SDK no command reaches a device, so the
 * reply is a failure naming the command.
 */
public final class DeviceCommand$Sender {
    /** The process-wide sender; callers create it under this class's lock. */
    public static DeviceCommand$Sender instance;

    public void execute(String command, String param, Handler handler) {
        JSONObject reply = new JSONObject();
        reply.put("isSuccess", false);
        reply.put("result", "device SDK not available: " + command);
        handler.sendMessage(Message.obtain(handler, -1, reply.toJSONString()));
    }
}
