/*
 * Forwards true downstream for each QualityAnalyze or Saving state and false for any other, one
 * emission per value.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentCameraViewModelSpecialMap2Collector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val next = value as ScanningState
        downstream.emit(next is QualityAnalyze || next is Saving)
    }
}
