/*
 * Inherits all its members from addressState.ActivityHolder and declares none itself.
 */
package Elvotor;

public interface VerifyView extends addressState.ActivityHolder {
}
