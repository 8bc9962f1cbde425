/*
 * Turns each emitted count into a boolean that is true when the count exceeds zero or the use case
 * allows empty submission; values must be Numbers or the cast throws.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.FlowCollector

internal class MultipleScanningUseCaseMapCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Any?>,
    private val model: MultipleScanningUseCaseViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        thisUnsafeFlow.emit(((value as Number).toInt() > 0 || model.useCase.allowEmptySubmission))
    }
}
