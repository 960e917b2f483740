// Stand-in for the Matter SDK's parse error (chip.onboardingpayload.OnboardingPayloadException).
package chip.onboardingpayload;

public class OnboardingPayloadException extends RuntimeException {
    public OnboardingPayloadException(String message) {
        super(message);
    }
}
