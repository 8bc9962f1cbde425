/*
 * Acts as a flow collector that passes each emitted MRZ scanning result, success or failure, to a
 * callback, or drops it when scanning is disabled.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScannerResult
import kotlinx.coroutines.flow.FlowCollector

internal class MrzScanningResultCollector(
    private val mrzScanningEnabled: Boolean,
    private val onMrzScanningResult: (Result<MrzScannerResult>) -> Unit
) : FlowCollector<Result<MrzScannerResult>> {

    override suspend fun emit(value: Result<MrzScannerResult>) {
        // The flag is fixed at construction, so a disabled collector still consumes the flow but
        // discards every value.
        if (mrzScanningEnabled) {
            onMrzScanningResult(value)
        }
    }
}
