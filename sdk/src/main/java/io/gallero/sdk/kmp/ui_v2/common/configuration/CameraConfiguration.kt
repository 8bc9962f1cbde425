package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Camera configuration.
 */
public data class CameraConfiguration(
    /** Camera (back or front) which will be used. */
    public var cameraModule: CameraModule = CameraModule.BACK,
    /** Available zoom steps for the camera. Each step represents a zoom level. */
    public var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    /** Default zoom factor applied when the camera is started. e.g. "1.0" means no zoom. e.g. "2.0" means 2x zoom. */
    public var defaultZoomFactor: Double = 1.0,
    /** Flags whether the flash is enabled. */
    public var flashEnabled: Boolean = false,
    /** Flags whether the minimum focus distance lock is enabled. */
    public var minFocusDistanceLock: Boolean = false,
    /** Flags whether the touch-to-focus is enabled. */
    public var touchToFocusEnabled: Boolean = false,
    /** Flags whether the pinch-to-zoom is enabled. */
    public var pinchToZoomEnabled: Boolean = true,
    /** Flags which orientation mode is active. */
    public var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    /** Flags which camera preview mode is active. */
    public var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    /** Sets the FPS (frames per second) limit for the camera. The default value is set to 20. */
    public var fpsLimit: Int = 20,
    /** Camera resolution used by the live scanner. */
    public var cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD,
) {
    /** Converts the configuration from its current state to JSON object. */
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        // These keys are the ones the map constructor looks up. Renaming one here without renaming
        // it there makes that field fall back to its default when read.
        put("cameraModule", cameraModule.toJson())
        // Steps are written in list order with no sorting or removal of duplicates. An empty list
        // produces an empty array.
        put("zoomSteps", buildJsonArray {
            zoomSteps.forEach { add(JsonPrimitive(it)) }
        })
        put("defaultZoomFactor", JsonPrimitive(defaultZoomFactor))
        put("flashEnabled", JsonPrimitive(flashEnabled))
        put("minFocusDistanceLock", JsonPrimitive(minFocusDistanceLock))
        put("touchToFocusEnabled", JsonPrimitive(touchToFocusEnabled))
        put("pinchToZoomEnabled", JsonPrimitive(pinchToZoomEnabled))
        // Enum-like values are written through their own toJson() and read back through the
        // matching fromJson(String), which casts the value to String.
        put("orientationLockMode", orientationLockMode.toJson())
        put("cameraPreviewMode", cameraPreviewMode.toJson())
        put("fpsLimit", JsonPrimitive(fpsLimit))
        put("cameraLiveScannerResolution", cameraLiveScannerResolution.toJson())
    }

    /** Converts the configuration from its current state to JSON string. */
    public fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    public constructor(source: Map<String, Any?>) : this(
        cameraModule = if ("cameraModule" in source) CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        zoomSteps = if ("zoomSteps" in source) (source["zoomSteps"] as List<*>).map { (it as Number).toDouble() }.toList() else listOf(1.0, 2.0, 5.0),
        defaultZoomFactor = if ("defaultZoomFactor" in source) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        flashEnabled = if ("flashEnabled" in source) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if ("minFocusDistanceLock" in source) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if ("touchToFocusEnabled" in source) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if ("pinchToZoomEnabled" in source) source["pinchToZoomEnabled"] as Boolean else true,
        orientationLockMode = if ("orientationLockMode" in source) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
        cameraPreviewMode = if ("cameraPreviewMode" in source) CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
        fpsLimit = if ("fpsLimit" in source) (source["fpsLimit"] as Number).toInt() else 20,
        cameraLiveScannerResolution = if ("cameraLiveScannerResolution" in source) CameraLiveScannerResolution.fromJson(source["cameraLiveScannerResolution"] as String) else CameraLiveScannerResolution.FULL_HD
    )

    /**
     * default() spells out the same values as the primary constructor defaults and the map
     * constructor fallbacks. Change all three together, or a default instance and an instance
     * built from an empty map will differ.
     */
    public companion object {
        /** Initializes the configuration from JSON string. */
        public fun fromJson(jsonString: String): CameraConfiguration = CameraConfiguration(
            Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
        )

        /** Gets the default configuration. */
        public fun default(): CameraConfiguration = CameraConfiguration(
            cameraModule = CameraModule.BACK,
            zoomSteps = listOf(1.0, 2.0, 5.0),
            defaultZoomFactor = 1.0,
            flashEnabled = false,
            minFocusDistanceLock = false,
            touchToFocusEnabled = false,
            pinchToZoomEnabled = true,
            orientationLockMode = OrientationLockMode.NONE,
            cameraPreviewMode = CameraPreviewMode.FILL_IN,
            fpsLimit = 20,
            cameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD
        )
    }
}
