/*
 * Wraps a composable lambda so calling the slot renders that content.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

internal class BottomContentSlot(private val bottomContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        bottomContent()
    }
}
