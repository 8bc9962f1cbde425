/*
 * Returns onItemReset bound to the given view model as a String callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal fun onItemResetReference(viewModel: FindAndPickUseCaseViewModel): (String) -> Unit =
    viewModel::onItemReset
