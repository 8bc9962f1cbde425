/*
 * Turns a stream of check scanning states into a stream of booleans for the example overlay,
 * sending one boolean downstream for each incoming state. Whether it shows depends on the
 * configuration's exampleOverlayVisible flag together with the kind of state and its detection
 * status.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.sdk.documentscanner.DocumentDetectionStatus

import kotlinx.coroutines.flow.FlowCollector

// Maps each scanning state to whether the example overlay should be visible.
internal class ExampleOverlayCollector(private val downstream: FlowCollector<Boolean>, private val model: BaseCheckScannerViewModel) :
    FlowCollector<BaseCheckScannerViewModel.CheckScanningState> {
    /**
     * The configuration is read from the model on every emission rather than captured once.
     */
    override suspend fun emit(value: BaseCheckScannerViewModel.CheckScanningState) {
        val shouldFlowEmit =
            when (value) {
                is BaseCheckScannerViewModel.CheckScanningState.Scanning -> {
                    // While scanning, the overlay appears only if nothing is detected or the
                    // status is NOT_ACQUIRED; any other detection status hides it.
                    model.configuration.exampleOverlayVisible &&
                            (value.detectionStatus == DocumentDetectionStatus.ERROR_NOTHING_DETECTED ||
                                    value.detectionStatus == DocumentDetectionStatus.NOT_ACQUIRED)
                }
                is BaseCheckScannerViewModel.CheckScanningState.Initial -> {
                    model.configuration.exampleOverlayVisible
                }
                else -> {
                    // Every other state hides the overlay, whatever the configuration says.
                    false
                }
            }
        // Repeated equal values are not filtered here, so downstream may receive the same boolean
        // many times in a row.
        downstream.emit(shouldFlowEmit)
    }
}
