/*
 * A predicate on a scanned device's pid; true forwards the result.
 */
package com.syretro.nebula.process;

public interface IScanProcessorFilter {
    boolean onScanResultFilter(String pid);
}
