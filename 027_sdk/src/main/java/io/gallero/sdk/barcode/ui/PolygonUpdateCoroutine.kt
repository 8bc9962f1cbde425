/*
 * Updates every polygon concurrently with one async job per element, passing the element's list
 * index. It suspends until all jobs finish, and awaitAll fails as soon as any job fails.
 */
package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

internal class PolygonUpdateCoroutine(
    private val elements: ArrayList<BarcodePolygonsView.BarcodeElement>,
    private val polygonsView: BarcodePolygonsView,
) {
    suspend fun update(scope: CoroutineScope) {
        elements
            .mapIndexed { index, element ->
                scope.async { polygonsView.updatePolygon(element, index) }
            }
            .awaitAll()
    }
}
