/*
 * Holds the crop screen's editable state as mutable state flows: corner polygon, detection status,
 * guide lines, rotation and how the polygon was last set. Callers update the polygon through
 * onPolygonChanged or reset so that status and type stay consistent with it, while rotation moves
 * in quarter turns through rotateCW.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.PointF

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.PolygonHelper

import kotlinx.coroutines.flow.MutableStateFlow

class CroppingState (
    initialPolygon: List<PointF> = PolygonHelper.getFullPolygon(),
    defaultRotation: Int = 0,
) {
    constructor(page: Page) : this(page.polygon)

    public val polygon: MutableStateFlow<List<PointF>> = MutableStateFlow(initialPolygon)
    public val documentDetectionStatus: MutableStateFlow<DocumentDetectionStatus?> = MutableStateFlow(null)
    public val verticalLines: MutableStateFlow<List<LineSegmentFloat>> = MutableStateFlow(emptyList())
    public val horizontalLines: MutableStateFlow<List<LineSegmentFloat>> = MutableStateFlow(emptyList())
    public val rotation: MutableStateFlow<Int> = MutableStateFlow(defaultRotation)
    public val polygonType: MutableStateFlow<PolygonType> = MutableStateFlow(detectPolygonType(initialPolygon))

    fun onPolygonChanged(
        polygon: List<PointF>,
        documentDetectionStatus: DocumentDetectionStatus? = null,
        changeType: PolygonType = PolygonType.FREE_FORM,
    ) {
        this.polygon.value = polygon.map { it }
        // Status is kept only for DETECTION changes; FREE_FORM and RESET changes clear it to null.
        this.documentDetectionStatus.value = documentDetectionStatus.takeIf { changeType == PolygonType.DETECTION }
        this.polygonType.value = changeType
    }

    fun rotateCW() {
        // For example, 270 becomes 360, 360 becomes 450 % 360 = 90, and 0 becomes 90.
        val realTargetRotation = rotation.value + 90
        // A positive rotation may step up to 360; everything else wraps into 0..359
        if (rotation.value > 0 && realTargetRotation <= 360) {
            rotation.value += 90
        } else {
            rotation.value = realTargetRotation % 360
        }
    }

    /**
     * Restores the full polygon with RESET type, which also clears the detection status.
     */
    fun reset() {
        this.onPolygonChanged(PolygonHelper.getFullPolygon(), changeType = PolygonType.RESET)
    }

    enum class PolygonType {
        DETECTION, RESET, FREE_FORM
    }
}
