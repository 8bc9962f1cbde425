/*
 * Turns the host view model's goBack into a callback that takes no arguments.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class GoBackAction(private val hostViewModel: DocumentScannerHostViewModel) : () -> Unit {
    override fun invoke() {
        hostViewModel.goBack()
    }

}
