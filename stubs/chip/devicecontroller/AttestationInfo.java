// Stand-in for the Matter SDK's device attestation data (chip.devicecontroller.AttestationInfo):
// no certificate is read without the stack, so it carries nothing.
package chip.devicecontroller;

public final class AttestationInfo {
}
