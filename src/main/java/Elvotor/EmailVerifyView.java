/*
 * Adds no members beyond those inherited from addressState.ActivityHolder.
 */
package Elvotor;

public interface EmailVerifyView extends addressState.ActivityHolder {}
