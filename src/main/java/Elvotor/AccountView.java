/*
 * Declares no members beyond those of addressState.ActivityHolder.
 */
package Elvotor;

public interface AccountView extends addressState.ActivityHolder {}
