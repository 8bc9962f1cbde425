/*
 * Renders a barcode item as display text: its format name, a colon, then its text.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import io.gallero.sdk.barcode.BarcodeItem

internal object BarcodeFormatTextMapper : (BarcodeItem) -> CharSequence {
    override fun invoke(item: BarcodeItem) = "${item.format.name}: ${item.text}"
}
