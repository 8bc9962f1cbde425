/*
 * Sends one frame-processing result to the view model. A successful frame is routed by its
 * ink-strip status to full processing, incomplete handling or nothing-found handling. A failure
 * closes the screen with LicenseInvalid. Only that close emission runs in its own coroutine; all
 * other calls run inside run.
 */
package io.gallero.sdk.ui_v2.check.screen

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import kotlinx.coroutines.launch

internal class FrameResultHandlerBlock(
    private val result: FrameHandlerResult<CheckScanningResult, SdkLicenseError>,
    private val viewModel: BaseCheckScannerViewModel
) {
    suspend fun run() {
        when (result) {
            is FrameHandlerResult.Success -> {
                when (result.value.status) {
                    CheckMagneticInkStripScanningStatus.SUCCESS -> {
                        // Reset accumulation timeout
                        viewModel.accumulationTimeoutStarted = null
                        viewModel.processResult(result.value)
                    }

                    CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION -> {
                        // The presence of a check decides the branch. With one, the partial result
                        // is processed; without one, the frame is treated the same as
                        // ERROR_NOTHING_FOUND.
                        result.value.check?.let {
                            viewModel.processIncompleteResult(result.value)
                        } ?: run {
                            viewModel.nothingFound(result.value)
                        }
                    }

                    CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND -> {
                        viewModel.nothingFound(result.value)
                    }

                    else -> {}
                }
            }
            is FrameHandlerResult.Failure -> {
                // The emission is launched on the view model's scope, so run returns without
                // waiting for it to complete.
                viewModel.viewModelScope.launch {
                    viewModel.closeAction.emit(LicenseInvalid)
                }
            }
        }
    }
}
