/*
 * Wraps a flow of barcode counts so each collection turns every count into whether submitting is
 * allowed.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the barcode count flow to whether submitting is allowed.
public class MultipleScanningUseCaseViewModelSpecialInlinedMap2(
    private val flow: Flow<Number?>,
    private val model: MultipleScanningUseCaseViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new collector is made per collect call; a count of 0 with empty submission not allowed
        // gives false, and 1 gives true.
        flow.collect(MultipleScanningUseCaseViewModelSpecialInlinedMap2Collector<Number?>(collector, model))
    }
}
