/*
 * Renders a barcode item as display text: just its text, with no format name.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import io.gallero.sdk.barcode.BarcodeItem

internal object BarcodeTextMapper : (BarcodeItem) -> CharSequence {
    override fun invoke(item: BarcodeItem) = item.text
}
