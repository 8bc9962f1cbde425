package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream values to booleans through a mapping collector.
public class MultipleScanningUseCaseViewModelSpecialInlinedMap1(
    private val flow: Flow<Any?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call re-collects the upstream flow and routes every value through a new
        // collector.
        flow.collect(MultipleScanningUseCaseViewModelSpecialInlinedMap1Collector<Any?>(collector))
    }
}
