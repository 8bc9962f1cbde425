/*
 * True while any listed barcode has a job not yet completed. Barcodes without a job are skipped,
 * and an empty set gives false.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.Job

internal class IsLoadingLambda() : suspend (Set<String>, Map<String, Job>) -> Boolean {

  override suspend fun invoke(barcodesInTheList: Set<String>, scannedBarcodes: Map<String, Job>): Boolean {
    return barcodesInTheList.mapNotNull { scannedBarcodes[it] }.any { it.isCompleted.not() }
  }
}
