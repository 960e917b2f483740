// Stand-in for the Matter SDK's controller error (chip.devicecontroller.ChipDeviceControllerException).
package chip.devicecontroller;

public class ChipDeviceControllerException extends RuntimeException {
    public final long errorCode;

    public ChipDeviceControllerException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
