/*
 * Suspend function object that, when run, wraps its expected barcode in a RegisterExpectedBarcode
 * action and emits it on the view model's barcodeActions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import kotlinx.coroutines.CoroutineScope

internal class RegisterExpectedBarcodeLambda(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val expectedBarcode: ExpectedBarcode
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(expectedBarcode))
    }
}
