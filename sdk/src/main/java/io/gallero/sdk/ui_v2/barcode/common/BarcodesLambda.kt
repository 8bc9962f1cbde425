/*
 * Looks up formatted data for each barcode key in the list, skipping keys with no scanned entry.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal class BarcodesLambda() : suspend (Set<String>, Map<String, BarcodeFormattedData>) -> List<BarcodeFormattedData> {

  override suspend fun invoke(barcodesInTheList: Set<String>, scannedBarcodes: Map<String, BarcodeFormattedData>): List<BarcodeFormattedData> {
    // The result is reversed from the set's iteration order, e.g. keys {a, b, c} with only a and c
    // scanned give [c, a].
    return barcodesInTheList.mapNotNull { scannedBarcodes[it] }.reversed()
  }
}
