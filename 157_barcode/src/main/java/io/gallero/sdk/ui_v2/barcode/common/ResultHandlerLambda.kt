/*
 * Handles an invalid license by turning off the view model's frame handler and then emitting a
 * failure result carrying LicenseInvalid.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.viewmodel.Result

import kotlinx.coroutines.CoroutineScope

internal class ResultHandlerLambda(private val viewModel: MultipleScanningUseCaseViewModel) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Done before the emit, so the handler is already disabled by the time resultFlow collectors
    // see the failure.
    viewModel.frameHandler.enabled = false
    viewModel.resultFlow.emit(Result.Failure(LicenseInvalid))
  }
}
