/*
 * Packages a Result<BarcodeScanner> as a suspend coroutine block; running it emits that result
 * unchanged on the view model's _closeAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner

import kotlinx.coroutines.CoroutineScope

class ScannerWrapperCloseEmitter(
    private val viewModel: MultipleScanningUseCaseViewModel,
    private val scannerWrapper: Result<BarcodeScanner>,
) : suspend CoroutineScope.() -> Unit {
    /**
     * The scope argument is not read; only the stored result matters.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._closeAction.emit(scannerWrapper)
    }
}
