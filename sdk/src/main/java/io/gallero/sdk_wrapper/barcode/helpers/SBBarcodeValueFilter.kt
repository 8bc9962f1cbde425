package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk_wrapper.SBWrapper

internal class SBBarcodeValueFilter : BarcodeFilter() {

    /**
     * Determines whether a BarcodeItem should be accepted by the Gallero SDK.
     * @param barcode The BarcodeItem that needs to pass the filter to be accepted.
     * @return True if the BarcodeItem should be accepted by the Gallero SDK. False if it should not be accepted.
     */
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        // The filter is read on every call, so a newly set regex applies to the next barcode.
        val regex = SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER
        // The regex must match the whole text with extension; a partial match is rejected.
        return if (regex != null) regex.matchEntire(barcode.textWithExtension) != null else super.acceptsBarcode(barcode)
    }

}
