// Stand-in for the device OS's cloud-sync service manager (tech.belraria.lib.cloud), which only the maker's OS
// has: the one member the log-out page calls.
package tech.belraria.lib.cloud;

/** The process-wide manager of the OS's cloud sync; off such a device there is no sync service behind it. */
public final class ICloudManager {
    private static final ICloudManager INSTANCE = new ICloudManager();

    private ICloudManager() {
    }

    public static ICloudManager Instance() {
        return INSTANCE;
    }
}
