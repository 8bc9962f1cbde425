package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

class ScannedBarcodesForUuids : suspend (Set<String>, Map<String, BarcodeFormattedData>) -> List<BarcodeFormattedData> {

    /**
     * Returns the scanned data of the listed barcodes, in reverse list order.
     */
    override suspend fun invoke(
        barcodesInTheList: Set<String>,
        scannedBarcodes: Map<String, BarcodeFormattedData>
    ): List<BarcodeFormattedData> {
        // Uuids with no entry in the map are dropped, so the result can be shorter than the set.
        return barcodesInTheList.mapNotNull { scannedBarcodes[it] }.reversed()
    }
}
