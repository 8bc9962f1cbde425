/*
 * Hands every UI action unchanged to the view model's onAction, as a function object.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

internal class ActionForwarder(
    private val viewModel: BaseBarcodeViewModel,
) : (UiAction) -> Unit {

    override fun invoke(it: UiAction) = viewModel.onAction(it)
}
