// Stand-in for the JieLi OTA wrapper SDK's Progress (not served by any Maven registry): the kind
// of step, and the bytes done out of the total.
package com.jieli.ota.wrapper.update.model;

public class Progress {
    public int type;
    public int totalSize;
    public int completedSize;
}
