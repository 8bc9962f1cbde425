/*
 * Runs animateToPolygon for one barcode element and its polygon helper as a suspend block taking a
 * coroutine scope.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.CoroutineScope

internal class PolygonAnimationJob(val barcodeElement: BarcodeElement<Any?>, val polygonHelper: PolygonViewHelper) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animateToPolygon(barcodeElement, polygonHelper)
    }
}
