// Stand-in for the Matter SDK's generated cluster clients (chip.devicecontroller.ChipClusters):
// only the On/Off, Level Control and Color Control clusters the app drives. Without the stack no command reaches a device, so every
// read and command reports an error.
package chip.devicecontroller;

public class ChipClusters {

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
            this.chipClusterPtr = 0L;
        }

        protected static Exception unreachable(String what) {
            return new ChipDeviceControllerException(ChipDeviceController.ERROR_NOT_IMPLEMENTED,
                    "no Matter stack: " + what + " not sent");
        }
    }

    public static class OnOffCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 6L;

        public OnOffCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void on(DefaultClusterCallback callback) {
            callback.onError(unreachable("On"));
        }

        public void off(DefaultClusterCallback callback) {
            callback.onError(unreachable("Off"));
        }

        public void toggle(DefaultClusterCallback callback) {
            callback.onError(unreachable("Toggle"));
        }

        public void readOnOffAttribute(BooleanAttributeCallback callback) {
            callback.onError(unreachable("read OnOff"));
        }
    }

    public static class LevelControlCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 8L;

        public LevelControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void moveToLevel(DefaultClusterCallback callback, Integer level, Integer transitionTime,
                Integer optionsMask, Integer optionsOverride) {
            callback.onError(unreachable("MoveToLevel"));
        }

        public void readCurrentLevelAttribute(IntegerAttributeCallback callback) {
            callback.onError(unreachable("read CurrentLevel"));
        }
    }

    public static class ColorControlCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 768L;

        public ColorControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void moveToColor(DefaultClusterCallback callback, Integer colorX, Integer colorY,
                Integer transitionTime, Integer optionsMask, Integer optionsOverride) {
            callback.onError(unreachable("MoveToColor"));
        }

        public void moveToColorTemperature(DefaultClusterCallback callback, Integer colorTemperatureMireds,
                Integer transitionTime, Integer optionsMask, Integer optionsOverride) {
            callback.onError(unreachable("MoveToColorTemperature"));
        }
    }
}
