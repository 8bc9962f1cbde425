/*
 * Suspends for the given milliseconds, then emits AutoCancelTimeout through closeAction, unless
 * the coroutine is cancelled first.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout

import kotlinx.coroutines.delay

internal suspend fun DocumentScannerHostViewModel.autoCancelAfterTimeout(autoCancelTimeout: Int) {
    delay(autoCancelTimeout.toLong())
    closeAction.emit(AutoCancelTimeout)
}
