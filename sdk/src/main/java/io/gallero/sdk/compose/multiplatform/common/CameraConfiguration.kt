package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add

/**
 * Configuration for the camera used to capture document pages, codes, or other data.
 */
public data class CameraConfiguration(
    /**
     * The camera module to be used during document scanning. Refer to CameraModule for details.
     *
     * Default value: CameraModule.BACK
     */
    public var cameraModule: CameraModule = CameraModule.BACK,
    /**
     * The zoom steps of the camera. Example: listOf(1.0, 2.0, 5.0).
     * Default value: listOf(1.0, 2.0, 5.0).
     */
    public var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    /**
     * The default zoom factor of the camera.
     * Default value: 1.0.
     */
    public var defaultZoomFactor: Double = 1.0,
    /**
     * Whether the flash is enabled for this camera.
     *
     * Default value: false
     */
    public var flashEnabled: Boolean = false,
    /**
     * Whether the minimum focus distance is locked, which allows scanning at short distances.
     *
     * Default value: false
     */
    public var minFocusDistanceLock: Boolean = false,
    /**
     * This property enables or disables the touch-to-focus feature.
     *
     * Default value: false
     */
    public var touchToFocusEnabled: Boolean = false,
    /**
     * This property enables or disables the "pinch-to-zoom" feature.
     *
     * Default value: true
     */
    public var pinchToZoomEnabled: Boolean = true,
    /**
     * Determines the orientation lock mode for this camera. Refer to OrientationLockMode for
     * details.
     *
     * Default value: [OrientationLockMode.NONE]
     */
    public var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    /**
     * The camera preview mode defines the layout of the photo to be captured with auto document
     * detection/barcode scanning.
     *
     * Default value: FILL_IN
     */
    public var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
) {

    /**
     * Writes the same keys the map constructor reads, so the output can be decoded back. Enum
     * values are written as their names, and zoom steps keep their order.
     */
    public fun toJson(): JsonObject = buildJsonObject {
        put("cameraModule", cameraModule.toJson())
        putJsonArray("zoomSteps") {
            zoomSteps.forEach { add(it) }
        }
        put("defaultZoomFactor", defaultZoomFactor)
        put("flashEnabled", flashEnabled)
        put("minFocusDistanceLock", minFocusDistanceLock)
        put("touchToFocusEnabled", touchToFocusEnabled)
        put("pinchToZoomEnabled", pinchToZoomEnabled)
        put("orientationLockMode", orientationLockMode.toJson())
        put("cameraPreviewMode", cameraPreviewMode.toJson())
    }

    /**
     * Returns a new instance on each call. The properties are mutable, so a shared instance would
     * carry one caller's changes to another.
     */
    public companion object {
        @Suppress("FunctionName")
        public fun default(): CameraConfiguration = CameraConfiguration()
    }

    /**
     * Each absent key takes the same default as the primary constructor. A key that is present is
     * cast directly, so a null or wrongly typed value throws instead of falling back. Numbers may
     * be any Number, so an integer zoom step 2 becomes 2.0.
     */
    public constructor(source: Map<String, Any?>) : this(
        cameraModule = if (source.containsKey("cameraModule")) CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        zoomSteps = if (source.containsKey("zoomSteps")) (source["zoomSteps"] as List<*>).map { (it as Number).toDouble() }.toList() else listOf(1.0, 2.0, 5.0),
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        flashEnabled = if (source.containsKey("flashEnabled")) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source["pinchToZoomEnabled"] as Boolean else true,
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
    )

    /**
     * Delegates to the map constructor, so the same defaults and casts apply.
     */
    public constructor(json: JsonObject) : this(json.toMap())
}
