/*
 * Suspend function object that, when run with a coroutine scope, emits its stored BarcodeAction on
 * the view model's barcodeActions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class EmitBarcodeActionLambda(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val action: BarcodeAction
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.barcodeActions.emit(action)
    }
}
