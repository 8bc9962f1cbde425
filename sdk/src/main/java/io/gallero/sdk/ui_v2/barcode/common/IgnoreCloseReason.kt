package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CloseReason

/**
 * Default callback that ignores the close reason of the Barcode Scanner.
 */
internal object IgnoreCloseReason : (CloseReason) -> Unit {
    /**
     * Every close reason, including a user cancel, is dropped without effect.
     */
    override fun invoke(it: CloseReason) = Unit
}
