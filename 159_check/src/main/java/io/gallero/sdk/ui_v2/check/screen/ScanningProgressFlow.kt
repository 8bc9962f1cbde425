/*
 * Exposes scanning progress visibility as a cold Flow<Boolean>. Each collect call wraps the
 * subscriber in its own ScanningProgressCollector.
 */
package io.gallero.sdk.ui_v2.check.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScanningProgressFlow(
    private val flow: Flow<BaseCheckScannerViewModel.CheckScanningState>,
    private val model: BaseCheckScannerViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream is collected once per subscriber.
        flow.collect(
            ScanningProgressCollector(
                collector,
                model,
            ),
        )
    }
}
