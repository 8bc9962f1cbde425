/*
 * Wraps hostViewModel.goBack as a plain () -> Unit callback object.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class DocumentGoBack(
    private val hostViewModel: DocumentScannerHostViewModel
) : Function0<Unit> {
    override fun invoke() {
        hostViewModel.goBack()
    }
}
