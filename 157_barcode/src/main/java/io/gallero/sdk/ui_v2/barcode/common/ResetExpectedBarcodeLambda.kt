/*
 * Suspend function object that, when run, emits a RegisterExpectedBarcode action carrying its
 * expected barcode on the view model's barcodeActions flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import kotlinx.coroutines.CoroutineScope

internal class ResetExpectedBarcodeLambda(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val expectedBarcode: ExpectedBarcode
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(expectedBarcode))
    }
}
