/*
 * Wraps the view model's submit handler as a no-argument function object.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickSubmitClick(private val viewModel: FindAndPickUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onSubmitClick()
    }
}
