/*
 * Turns a ScanningState flow into a Boolean flow; the source is collected only when this flow is
 * itself collected.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentCameraViewModelSpecialMap2(
    private val source: Flow<ScanningState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(DocumentCameraViewModelSpecialMap2Collector<ScanningState>(collector))
    }
}
