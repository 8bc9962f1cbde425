/*
 * Reports an invalid license to the view model as a failed result.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import kotlinx.coroutines.CoroutineScope

internal class EmitLicenseInvalidLambda(
    private val viewModel: FindAndPickUseCaseViewModel
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs before the emit, so frame handling is already off when collectors receive the
        // failure.
        viewModel.frameHandler.setEnabled(false)
        viewModel.resultFlow.emit(
            Result.Failure(
                error = LicenseInvalid
            )
        )
    }
}
