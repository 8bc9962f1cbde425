/*
 * Hands a back step to the host view model's goBack from a suspending caller.
 */
package io.gallero.sdk.ui_v2.document.screen

private suspend fun navigateBack(hostViewModel: DocumentScannerHostViewModel) {
    hostViewModel.goBack()
}
