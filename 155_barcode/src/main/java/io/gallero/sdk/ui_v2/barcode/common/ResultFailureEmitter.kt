/*
 * Packages one Result.Failure as a suspend block that, when run in a coroutine scope, emits it on
 * the view model's _closeAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

import kotlinx.coroutines.CoroutineScope

class ResultFailureEmitter(
    private val viewModel: MultipleScanningUseCaseViewModel,
    private val failure: Result.Failure,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._closeAction.emit(failure)
    }
}
