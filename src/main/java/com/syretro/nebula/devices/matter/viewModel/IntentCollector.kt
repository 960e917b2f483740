package com.syretro.nebula.devices.matter.viewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the scan page's intents for one ScanViewModel, in the order they were sent.
 */
internal class IntentCollector(private val viewModel: ScanViewModel) : FlowCollector<ScanIntent> {
    override suspend fun emit(value: ScanIntent) {
        when (value) {
            // Starts the collector that turns scanned texts into a decision.
            is ScanIntent.InitData -> viewModel.handleFlow()
            // Handed to that collector; when it is busy only the newest list is kept.
            is ScanIntent.OperateRaw -> viewModel.mRawFlow.emit(value.rawList)
            is ScanIntent.OpenBle -> viewModel.openBle()
        }
    }
}
