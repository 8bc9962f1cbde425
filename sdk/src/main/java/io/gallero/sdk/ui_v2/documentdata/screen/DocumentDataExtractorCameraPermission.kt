package io.gallero.sdk.ui_v2.documentdata.screen

import kotlinx.coroutines.CoroutineScope

// Adapts a plain callback to a suspending one.
private class DocumentDataExtractorCameraPermission(
    private val receiver: (CoroutineScope) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The receiver never suspends here, so it finishes before invoke returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        receiver(scope)
    }
}
