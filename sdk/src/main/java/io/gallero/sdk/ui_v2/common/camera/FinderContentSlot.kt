/*
 * Wraps a composable lambda so calling the slot renders the finder content.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

internal class FinderContentSlot(private val finderContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        finderContent()
    }
}
