package io.gallero.sdk.barcode

import kotlin.text.Regex

/**
 * [IBarcodeFilter] implementation that accepts barcodes only where the barcode text (including possible extension,
 * if relevant) contains a match of the provided [regex]. [regex] needs to be a valid regular expression.
 */
class BarcodeRegexFilter(regex: String) : BarcodeFilter() {

    /**
     * Compiled once. An invalid pattern throws here at construction.
     */
    private val regex = Regex(regex)

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        // find matches anywhere in the text. Whole-text matching needs ^ and $ in the pattern.
        return this.regex.find(barcode.textWithExtension) != null
    }
}
