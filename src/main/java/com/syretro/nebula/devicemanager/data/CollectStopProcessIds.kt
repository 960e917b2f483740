/*
 * A two-argument function object that appends each process id it receives to the list given at
 * construction and ignores the processor.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.process.AbsScanProcessor

@Suppress("ktlint", "detekt")
internal class CollectStopProcessIds(
    private val stopProcessIds: ArrayList<Int>
) : (@ParameterName(name = "processId") Int, @ParameterName(name = "processor") AbsScanProcessor) -> Unit {
    override fun invoke(processId: Int, processor: AbsScanProcessor) {
        stopProcessIds.add(processId)
    }
}
