/*
 * Exposes example overlay visibility as a cold Flow<Boolean>. Each collect call wraps the new
 * collector in a fresh ExampleOverlayCollector.
 */
package io.gallero.sdk.ui_v2.check.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExampleOverlayFlow(
    private val flow: Flow<BaseCheckScannerViewModel.CheckScanningState>,
    private val model: BaseCheckScannerViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream is collected again for every subscriber.
        flow.collect(
            ExampleOverlayCollector(
                collector,
                model
            )
        )
    }
}
