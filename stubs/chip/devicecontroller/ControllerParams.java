// Stand-in for the Matter SDK's controller settings (chip.devicecontroller.ControllerParams):
// only the vendor id the app sets is kept.
package chip.devicecontroller;

public final class ControllerParams {
    private final int controllerVendorId;

    private ControllerParams(Builder builder) {
        this.controllerVendorId = builder.controllerVendorId;
    }

    public int getControllerVendorId() {
        return controllerVendorId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int controllerVendorId = 0xFFF1;

        public Builder setControllerVendorId(int id) {
            this.controllerVendorId = id;
            return this;
        }

        public ControllerParams build() {
            return new ControllerParams(this);
        }
    }
}
