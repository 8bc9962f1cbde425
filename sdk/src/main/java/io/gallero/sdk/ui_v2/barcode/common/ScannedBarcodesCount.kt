/*
 * Sums the counts of the listed barcodes, looking each key up in the scanned-data map.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

class ScannedBarcodesCount : suspend (Set<String>, Map<String, BarcodeFormattedData>) -> Int {

    override suspend fun invoke(
        barcodesInTheList: Set<String>,
        scannedBarcodes: Map<String, BarcodeFormattedData>
    ): Int {
        // Keys missing from the map are skipped, so an empty set gives 0; counts 2 and 3 give 5.
        return barcodesInTheList.mapNotNull { scannedBarcodes[it] }.sumOf { it.count }
    }
}
