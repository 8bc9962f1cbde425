/*
 * Reports whether any listed barcode still has an unfinished job.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.Job

class ScannedBarcodesLoading : suspend (Set<String>, Map<String, Job>) -> Boolean {

    override suspend fun invoke(
        barcodesInTheList: Set<String>,
        scannedJobs: Map<String, Job>
    ): Boolean {
        // Keys without a job are ignored; with no matching jobs the result is false.
        return barcodesInTheList.mapNotNull { scannedJobs[it] }.any { !it.isCompleted }
    }
}
