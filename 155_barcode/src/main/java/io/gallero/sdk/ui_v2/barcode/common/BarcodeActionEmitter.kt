/*
 * Packages one BarcodeAction as a suspend coroutine block; running it emits that action on the
 * view model's barcodeActions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class BarcodeActionEmitter(
    private val viewModel: MultipleScanningUseCaseViewModel,
    private val action: BarcodeAction,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.barcodeActions.emit(action)
    }
}
