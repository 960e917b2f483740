package com.syretro.nebula.process;

/**
 * Empty abstract base. Subclasses define the result data.
 */
public abstract class ScanProcessorResult {
}
