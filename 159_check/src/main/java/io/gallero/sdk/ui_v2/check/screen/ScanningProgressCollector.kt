/*
 * Works out, for each check scanning state, whether the scanning progress indicator shows, and
 * sends that boolean downstream once per state. The flag configuration.scanningProgress.enabled is
 * read from the model at each emission, so every visible case still depends on it.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.sdk.documentscanner.DocumentDetectionStatus

import kotlinx.coroutines.flow.FlowCollector

// Maps each scanning state to whether the scanning progress indicator should be shown.
internal class ScanningProgressCollector(private val downstream: FlowCollector<Boolean>, private val model: BaseCheckScannerViewModel) :
    FlowCollector<BaseCheckScannerViewModel.CheckScanningState> {
    override suspend fun emit(value: BaseCheckScannerViewModel.CheckScanningState) {
        val shouldFlowEmit =
            when (value) {
                is BaseCheckScannerViewModel.CheckScanningState.Scanning -> {
                    when (value.detectionStatus) {
                        // These two statuses are the ones that show the example overlay while
                        // scanning; here they hide progress, so the two indicators never appear
                        // together during Scanning.
                        DocumentDetectionStatus.ERROR_NOTHING_DETECTED, DocumentDetectionStatus.NOT_ACQUIRED -> false
                        else -> model.configuration.scanningProgress.enabled
                    }
                }
                is BaseCheckScannerViewModel.CheckScanningState.Processing,
                is BaseCheckScannerViewModel.CheckScanningState.Capturing,
                -> {
                    // Processing and Capturing show progress whenever it is enabled, with no
                    // detection check.
                    model.configuration.scanningProgress.enabled
                }
                else -> {
                    // Initial and any other state always hide the indicator.
                    false
                }
            }

        downstream.emit(shouldFlowEmit)
    }
}
