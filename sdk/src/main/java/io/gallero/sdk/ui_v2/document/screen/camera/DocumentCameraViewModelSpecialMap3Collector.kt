/*
 * Emits, for each incoming auto-snapping flag, whether polygon guidance is visible under the view
 * model's current polygon config.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentCameraViewModelSpecialMap3Collector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: DocumentCameraViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val autoSnappingEnabled = value as Boolean
        downstream.emit(
            viewModel.config.polygon.let {
                // ENABLED shows it regardless of the flag; AUTO_CAPTURE_ONLY shows it only when
                // the flag is true.
                it.visibility == UserGuidanceVisibility.ENABLED ||
                    (autoSnappingEnabled && it.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY)
            },
        )
    }
}
