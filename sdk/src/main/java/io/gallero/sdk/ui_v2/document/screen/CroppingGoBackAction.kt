/*
 * A zero-argument callback that asks the given CroppingHostViewModel to go back on each call.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class CroppingGoBackAction(
    private val hostViewModel: CroppingHostViewModel
) : () -> Unit {
    override fun invoke() {
        hostViewModel.goBack()
    }
}
