// Stand-in for the JieLi OTA wrapper SDK's SendBleDataThread (not served by any Maven registry):
// the worker that writes queued data to one BLE device. Only its type is used here; it runs the
// write tasks handed to it, one after another, until stopped.
package com.jieli.ota.wrapper.bt.ble.tool;

import java.util.concurrent.LinkedBlockingQueue;

public class SendBleDataThread extends Thread {
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public SendBleDataThread() {
        super("SendBleDataThread");
    }

    public void addSendTask(Runnable task) {
        tasks.offer(task);
    }

    public void stopThread() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                tasks.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
