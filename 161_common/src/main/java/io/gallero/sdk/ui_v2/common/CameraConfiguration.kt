/*
 * Holds camera settings for the UI as a parcelable data class and converts them to and from JSON.
 * The map constructor reads each known key when it is present, casting the value to the expected
 * type, and otherwise uses the same defaults as the primary constructor. The JSONObject
 * constructor first turns the object into a map. toJson writes every field under those same keys,
 * with enums written as their constant names.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
@Immutable
data class CameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    
    var defaultZoomFactor: Double = 1.0,

    var flashEnabled: Boolean = false,
    
    var minFocusDistanceLock: Boolean = false,
    
    var touchToFocusEnabled: Boolean = false,
    
    var pinchToZoomEnabled: Boolean = true,

    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,

    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
): Parcelable {
    companion object {
        /**
         * Lets Java callers get a configuration with all defaults through a static call.
         */
        @JvmStatic
        fun default(): CameraConfiguration = CameraConfiguration()
    }

    /**
     * A key that is present but holds null or a value of another type throws on the cast instead
     * of falling back to the default. CameraModule.fromJson also throws on a string that is not
     * one of its constant names.
     */
    constructor(source: Map<String, Any?>): this(
        cameraModule = if (source.containsKey("cameraModule")) CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        zoomSteps = if (source.containsKey("zoomSteps")) (source["zoomSteps"] as List<Any?>).map { (it as Number).toDouble() }.toList() else listOf(1.0, 2.0, 5.0),
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        flashEnabled = if (source.containsKey("flashEnabled")) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source["pinchToZoomEnabled"] as Boolean else true,
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
    )

    constructor(json: JSONObject): this(
        json.toMap()
    )

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("cameraModule", cameraModule.toJson())

        // Zoom steps go into a JSON array in list order.
        val zoomStepsJson = JSONArray()
        zoomSteps.forEach { zoomStepsJson.put(it) }
        json.put("zoomSteps", zoomStepsJson)

        json.put("defaultZoomFactor", defaultZoomFactor)
        json.put("flashEnabled", flashEnabled)
        json.put("minFocusDistanceLock", minFocusDistanceLock)
        json.put("touchToFocusEnabled", touchToFocusEnabled)
        json.put("pinchToZoomEnabled", pinchToZoomEnabled)
        json.put("orientationLockMode", orientationLockMode.toJson())
        json.put("cameraPreviewMode", cameraPreviewMode.toJson())
        return json
    }
}
