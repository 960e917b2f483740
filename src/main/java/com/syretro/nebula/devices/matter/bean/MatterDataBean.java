/*
 * Abstract type with no members, so it is never instantiated directly.
 */
package com.syretro.nebula.devices.matter.bean;

public abstract class MatterDataBean {
}
