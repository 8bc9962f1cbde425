/*
 * Set handler for the count dialog. It forwards the given count together with the uuid of the
 * dialog data it was built with.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

internal class MultipleUseCaseDialogsSetCounter(
    private val viewModel: MultipleScanningUseCaseViewModel,
    private val state: ManualEditDialogData,
) :
    (Int) -> Unit {
    override fun invoke(count: Int) {
        viewModel.onSetBarcodeCounter(state.uuid, count)
    }
}
