/*
 * Maps each value, which must be a ScanningState, to the preview bitmap of a ShowResult or to null
 * for any other state, then emits it downstream.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.FlowCollector

class SpecialMapCollector<T>(private val downstream: FlowCollector<PreviewBitmap?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as ScanningState).run { if (this is ShowResult) previewBitmap else null })
    }
}
