package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.FlowCollector

// Emits whether submitting is allowed: at least one barcode, or empty submission permitted.
public class MultipleScanningUseCaseViewModelSpecialInlinedMap2Collector<T : Any?>(
    private val downstream: FlowCollector<Boolean>,
    private val model: MultipleScanningUseCaseViewModel,
) : FlowCollector<T> {
    /**
     * A null value throws on the cast; a count of 0 yields true only if allowEmptySubmission is
     * set.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            ((value as Number).toInt() > 0 || model.useCase.allowEmptySubmission),
        )
    }
}
