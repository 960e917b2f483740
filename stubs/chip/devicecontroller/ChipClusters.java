// Stand-in for the Matter SDK's generated cluster clients (chip.devicecontroller.ChipClusters):
// only the On/Off, Level Control and Color Control clusters the app drives, on a plain stand-in
// device per commissioned node (its attributes kept in DEVICES); other nodes report an error.
package chip.devicecontroller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChipClusters {
    /** The commissioned stand-in devices' attributes, by node id (also their device pointer). */
    static final Map<Long, Map<String, Object>> DEVICES = new ConcurrentHashMap<>();

    public interface DefaultClusterCallback {
        void onSuccess();

        void onError(Exception error);
    }

    public interface BooleanAttributeCallback {
        void onSuccess(boolean value);

        void onError(Exception error);
    }

    public interface IntegerAttributeCallback {
        void onSuccess(int value);

        void onError(Exception error);
    }

    public abstract static class BaseChipCluster {
        protected final long chipClusterPtr;
        protected final long devicePtr;
        protected final int endpointId;

        public BaseChipCluster(long devicePtr, int endpointId) {
            this.devicePtr = devicePtr;
            this.endpointId = endpointId;
            // Always 0 here, because no native cluster object exists. The SDK creates one for each
            // cluster instance from the device pointer and endpoint.
            this.chipClusterPtr = 0L;
        }

        protected static Exception unreachable(String what) {
            return new ChipDeviceControllerException(ChipDeviceController.ERROR_NOT_IMPLEMENTED,
                    "no Matter stack: " + what + " not sent");
        }

        /** Writes the attribute on the device, or reports the device unreachable. */
        protected void write(DefaultClusterCallback callback, String what, String attribute, Object value) {
            Map<String, Object> device = DEVICES.get(devicePtr);
            if (device == null) {
                callback.onError(unreachable(what));
                return;
            }
            if (value != null) device.put(attribute, value);
            callback.onSuccess();
        }

        /** The device's attribute (def when never written), or null when the device is unreachable. */
        protected Object read(String attribute, Object def) {
            Map<String, Object> device = DEVICES.get(devicePtr);
            return device == null ? null : device.getOrDefault(attribute, def);
        }
    }

    public static class OnOffCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 6L;

        public OnOffCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void on(DefaultClusterCallback callback) {
            write(callback, "On", "OnOff", true);
        }

        public void off(DefaultClusterCallback callback) {
            write(callback, "Off", "OnOff", false);
        }

        public void toggle(DefaultClusterCallback callback) {
            write(callback, "Toggle", "OnOff", !Boolean.TRUE.equals(read("OnOff", false)));
        }

        public void readOnOffAttribute(BooleanAttributeCallback callback) {
            Object value = read("OnOff", false);
            if (value == null) callback.onError(unreachable("read OnOff"));
            else callback.onSuccess((Boolean) value);
        }
    }

    public static class LevelControlCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 8L;

        public LevelControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void moveToLevel(DefaultClusterCallback callback, Integer level, Integer transitionTime,
                Integer optionsMask, Integer optionsOverride) {
            // The transition time and option fields are ignored, so the level is set at once. A
            // Matter device would instead move to it over the transition time.
            write(callback, "MoveToLevel", "CurrentLevel", level);
        }

        public void readCurrentLevelAttribute(IntegerAttributeCallback callback) {
            // A level that was never written reads as 254, the Matter maximum level, instead of
            // being read from a device.
            Object value = read("CurrentLevel", 254);
            if (value == null) callback.onError(unreachable("read CurrentLevel"));
            else callback.onSuccess((Integer) value);
        }
    }

    public static class ColorControlCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 768L;

        public ColorControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void moveToColor(DefaultClusterCallback callback, Integer colorX, Integer colorY,
                Integer transitionTime, Integer optionsMask, Integer optionsOverride) {
            Map<String, Object> device = DEVICES.get(devicePtr);
            if (device != null && colorY != null) device.put("CurrentY", colorY);
            write(callback, "MoveToColor", "CurrentX", colorX);
        }

        public void moveToColorTemperature(DefaultClusterCallback callback, Integer colorTemperatureMireds,
                Integer transitionTime, Integer optionsMask, Integer optionsOverride) {
            // The transition time and option fields are ignored: the mireds value is stored at
            // once.
            write(callback, "MoveToColorTemperature", "ColorTemperatureMireds", colorTemperatureMireds);
        }
    }
}
