/*
 * Wraps a composable lambda so calling the slot renders the top content.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

internal class TopContentSlot(private val topContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        topContent()
    }
}
