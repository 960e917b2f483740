package com.syretro.nebula.process;

/**
 * Empty abstract base. Subclasses carry the data.
 */
public abstract class ScanProcessorChangeState {
}
