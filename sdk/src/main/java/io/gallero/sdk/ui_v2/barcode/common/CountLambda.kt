/*
 * Sums the count of every listed barcode that has scanned data. Keys missing from the map add
 * nothing, and an empty set gives 0.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal class CountLambda() : suspend (Set<String>, Map<String, BarcodeFormattedData>) -> Int {

  override suspend fun invoke(barcodesInTheList: Set<String>, scannedBarcodes: Map<String, BarcodeFormattedData>): Int {
    return barcodesInTheList.mapNotNull { scannedBarcodes[it] }.sumOf { it.count }
  }
}
