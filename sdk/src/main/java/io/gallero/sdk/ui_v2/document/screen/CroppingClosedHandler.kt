/*
 * Adapts a plain close callback into a suspend function over CloseReason, passing each reason
 * through unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class CroppingClosedHandler(
    private val onCroppingClosed: (CloseReason) -> Unit
) : suspend (CloseReason) -> Unit {
    override suspend fun invoke(action: CloseReason) {
        onCroppingClosed(action)
    }
}
