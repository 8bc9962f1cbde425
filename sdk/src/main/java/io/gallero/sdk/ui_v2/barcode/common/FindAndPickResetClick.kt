/*
 * Wraps the view model's reset handler as a no-argument function object.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickResetClick(private val viewModel: FindAndPickUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onResetClick()
    }
}
