package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

/** Adapts the plain permission callback to a suspend function. */
class CameraPermissionCheck(private val receiver: (CoroutineScope) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The receiver runs directly and never suspends, so this returns once the receiver returns.
     */
    override suspend fun invoke(it: CoroutineScope) =
        receiver(it)
}
