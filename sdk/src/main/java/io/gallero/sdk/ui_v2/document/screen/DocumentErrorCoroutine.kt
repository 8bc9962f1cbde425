package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Handles document error.
 *
 * This function logs the error and emits a SystemError wrapping that error as close action.
 */
internal suspend fun DocumentScannerHostViewModel.documentErrorCoroutine(error: String) {
    // The same message goes to the log and into the SystemError.
    LoggerProvider.logger.e("DocScannerHostViewModel", error)
    closeAction.emit(SystemError(error))
}
