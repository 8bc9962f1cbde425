/*
 * Wraps one BarcodeAction as a suspend block that, when run with a coroutine scope, emits that
 * action to the view model's barcodeActions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class ProcessBarcodeResultLambda(
  private val viewModel: MultipleScanningUseCaseViewModel,
  private val action: BarcodeAction
) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    viewModel.barcodeActions.emit(action)
  }
}
