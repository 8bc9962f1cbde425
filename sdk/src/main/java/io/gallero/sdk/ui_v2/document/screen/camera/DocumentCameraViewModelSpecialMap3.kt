/*
 * Maps a flow through the view model's polygon guidance setting, handing each collection a fresh
 * collector bound to that view model.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentCameraViewModelSpecialMap3(
    private val source: Flow<Boolean>,
    private val viewModel: DocumentCameraViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(DocumentCameraViewModelSpecialMap3Collector<Boolean>(collector, viewModel))
    }
}
