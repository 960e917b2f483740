package mifi.task;

import android.os.Handler;

import ota.upgrade.DeviceCommand$Sender;

/**
 * A device command run off the main thread (role 0): the sender runs command with param and
 * posts the reply to handler.
 */
public final class HoverRunnable implements Runnable {
    public final DeviceCommand$Sender sender;
    public final String command;
    public final String param;
    public final Handler handler;
    public final int classId;

    public HoverRunnable(DeviceCommand$Sender sender, String command, String param, Handler handler, int classId) {
        this.sender = sender;
        this.command = command;
        this.param = param;
        this.handler = handler;
        this.classId = classId;
    }

    @Override
    public void run() {
        this.sender.execute(this.command, this.param, this.handler);
    }
}
