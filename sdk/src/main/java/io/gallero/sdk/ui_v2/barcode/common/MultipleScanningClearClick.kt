/*
 * Returns onClearClick bound to the given view model as a no-argument callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal fun onClearClickReference(viewModel: MultipleScanningUseCaseViewModel): () -> Unit =
    viewModel::onClearClick
