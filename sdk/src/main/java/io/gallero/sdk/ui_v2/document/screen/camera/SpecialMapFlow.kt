/*
 * Cold flow: each collect subscribes to the scanning-state flow again and emits a ShowResult's
 * preview bitmap, or null for other states.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapFlow(private val upstream: Flow<ScanningState>) : Flow<PreviewBitmap?> {

    override suspend fun collect(collector: FlowCollector<PreviewBitmap?>) {
        upstream.collect(SpecialMapCollector(collector))
    }
}
