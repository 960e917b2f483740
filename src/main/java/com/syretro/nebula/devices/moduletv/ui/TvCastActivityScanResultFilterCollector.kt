/*
 * Throws NullPointerException on every emitted value, so any collection that uses it fails at the
 * first item.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.syretro.nebula.process.ScanProcessorResult

import kotlinx.coroutines.flow.FlowCollector

class TvCastActivityScanResultFilterCollector:FlowCollector<ScanProcessorResult> {
   override suspend fun emit(value:ScanProcessorResult){
    throw NullPointerException()
   }
}
