/*
 * Forwards a failed barcode scanner creation to the current error callback, converted to the
 * common failure type. A success or a missing callback does nothing.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure

internal fun reportBarcodeScannerError(
    barcodeScannerResult: Result<BarcodeScanner>,
    latestError: State<((io.gallero.sdk.kmp.utils.Result.Failure) -> Unit)?>
) {
    barcodeScannerResult.errorOrNull()?.let { barcodeScannerError ->
        latestError.value?.invoke(barcodeScannerError.toCommonFailure())
    }
}
