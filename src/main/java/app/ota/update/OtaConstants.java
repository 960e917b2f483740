/*
 * Holds a shared mutable retry counter starting at zero and a three-entry label array whose
 * entries are null.
 */
package app.ota.update;

/**
 * OTA模块静态数据
 */
public abstract class OtaConstants {

    public static int retryCount = 0;

    public static final String[] statusLabels = {
            null,
            null,
            null
    };

}
