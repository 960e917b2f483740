/*
 * Remembers the task id passed to onCreate so that cancelTask can cancel that task through
 * TaskManager; before onCreate, cancelTask does nothing.
 */
package com.hzy.tvmao.interf;

import com.hzy.tvmao.utils.TaskManager;

public abstract class IRequestResult2<T> implements IRequestResult<T> {
    private String taskUUID;

    public final void cancelTask() {
        if (taskUUID != null) {
            TaskManager.getInstance().cancelTask(taskUUID);
        }
    }

    public final void onCreate(String uuid) {
        taskUUID = uuid;
    }

    public void onCancelled() {
    }

}
