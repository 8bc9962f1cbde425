/*
 * Wraps a callback and calls it unchanged on each invocation.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class PagePreviewOnClickAction(private val onClicked: () -> Unit) : () -> Unit {
    override fun invoke() = onClicked()
}
