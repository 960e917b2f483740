// Stand-in for the Matter SDK's generated cluster clients (chip.devicecontroller.ChipClusters):
// only the On/Off cluster the app drives. Without the stack no command reaches a device, so every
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
}
