/*
 * Declares a final class with no fields or methods, so it holds no state and offers no behaviour.
 */
package com.syretro.nebula.devicemanager.data.repository;

public final class SupportDeviceRepository {
}
