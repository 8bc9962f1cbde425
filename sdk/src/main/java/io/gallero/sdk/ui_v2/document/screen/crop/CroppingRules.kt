package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isSimilarWithThreshold

/*
 * The cropping screen's rules that the CroppingViewModel and CroppingState call and that no part holds (their
 * decompiled classes lost them), written from those calls.
 */

/** A polygon that covers the whole page is the reset one; any other was drawn by hand. */
internal fun detectPolygonType(polygon: List<PointF>): CroppingState.PolygonType =
    if (polygon.isSimilarWithThreshold(PolygonHelper.getFullPolygon())) CroppingState.PolygonType.RESET
    else CroppingState.PolygonType.FREE_FORM

/** Detection is offered unless the polygon shown is already the detected one. */
internal fun isDetectEnabled(
    polygonType: CroppingState.PolygonType,
    polygon: List<PointF>,
    detectedPolygon: List<PointF>?,
): Boolean = polygonType != CroppingState.PolygonType.DETECTION &&
    (detectedPolygon == null || !polygon.isSimilarWithThreshold(detectedPolygon))

/** Reset is offered unless the polygon already covers the whole page. */
internal fun isResetEnabled(polygonType: CroppingState.PolygonType, polygon: List<PointF>): Boolean =
    polygonType != CroppingState.PolygonType.RESET && !polygon.isSimilarWithThreshold(PolygonHelper.getFullPolygon())

/** The picture that is cropped: the page's original image. */
internal fun loadBitmap(page: Page): Bitmap? = page.originalImage
