/*
 * Holds the camera settings for a document scanner screen and converts them between a key-value
 * map, a JSONObject and back. Every setting has a default, and the map constructor falls back to
 * that same default whenever a key is absent, so a partial map yields a full configuration. The
 * JSON constructor converts its input to a map first and then takes the same path. toJson writes
 * every property under the same key the map constructor reads, so its output can be fed back in.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui.camera.AnalyzerFrameResolution
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The properties are var, so a caller can change an instance after building it. Use clone when
 * another holder must not see those changes.
 */
@Immutable
@Parcelize
data class DocumentScannerCameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var defaultZoomFactor: Double = 1.0,
    var autoCropOnManualSnap: Boolean = true,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    var captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
    var autoSnappingSensitivity: Double = 0.66,
    var autoSnappingDelay: Int = 200,
    var autoSnappingEnabled: Boolean = true,
    var captureWithHardwareButtonsEnabled: Boolean = true,
    var fpsLimit: Int = 20,
    var analyzerFrameResolution: AnalyzerFrameResolution = AnalyzerFrameResolution.FULL_HD,
) : Parcelable {

    /**
     * Each key is checked with containsKey, not a null test. A key that is present but holds null
     * or a value of the wrong type fails its cast and throws, rather than taking the default.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraModule = if (source.containsKey("cameraModule")) {
            // CameraModule and the other enums are read with their own fromJson, so the accepted
            // strings are whatever fromJson accepts, which is not necessarily the enum name.
            CameraModule.fromJson(source["cameraModule"] as String)
        } else {
            CameraModule.BACK
        },

        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) {
            (source["defaultZoomFactor"] as Number).toDouble()
        } else {
            1.0
        },

        autoCropOnManualSnap = if (source.containsKey("autoCropOnManualSnap")) {
            source["autoCropOnManualSnap"] as Boolean
        } else {
            true
        },

        flashEnabled = if (source.containsKey("flashEnabled")) {
            source["flashEnabled"] as Boolean
        } else {
            false
        },

        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) {
            source["minFocusDistanceLock"] as Boolean
        } else {
            false
        },

        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) {
            source["touchToFocusEnabled"] as Boolean
        } else {
            false
        },

        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) {
            source["pinchToZoomEnabled"] as Boolean
        } else {
            true
        },

        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) {
            CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String)
        } else {
            CameraPreviewMode.FILL_IN
        },

        captureQualityPrioritization = if (source.containsKey("captureQualityPrioritization")) {
            CapturePhotoQualityPrioritization.fromJson(source["captureQualityPrioritization"] as String)
        } else {
            CapturePhotoQualityPrioritization.BALANCED
        },

        autoSnappingSensitivity = if (source.containsKey("autoSnappingSensitivity")) {
            (source["autoSnappingSensitivity"] as Number).toDouble()
        } else {
            0.66
        },

        autoSnappingDelay = if (source.containsKey("autoSnappingDelay")) {
            (source["autoSnappingDelay"] as Number).toInt()
        } else {
            // Numbers come in as any Number and are narrowed. autoSnappingDelay 200.9 from JSON
            // becomes 200 through toInt, and fpsLimit is truncated the same way.
            200
        },

        autoSnappingEnabled = if (source.containsKey("autoSnappingEnabled")) {
            source["autoSnappingEnabled"] as Boolean
        } else {
            true
        },

        captureWithHardwareButtonsEnabled = if (source.containsKey("captureWithHardwareButtonsEnabled")) {
            source["captureWithHardwareButtonsEnabled"] as Boolean
        } else {
            true
        },

        fpsLimit = if (source.containsKey("fpsLimit")) {
            (source["fpsLimit"] as Number).toInt()
        } else {
            20
        },

        analyzerFrameResolution = if (source.containsKey("analyzerFrameResolution")) {
            // This enum alone is parsed with valueOf, so the string must match a constant name
            // exactly. An unknown name throws IllegalArgumentException.
            AnalyzerFrameResolution.valueOf(source["analyzerFrameResolution"] as String)
        } else {
            AnalyzerFrameResolution.FULL_HD
        },
    )

    /**
     * Delegating to the map constructor keeps the JSON and map paths on the same defaults and the
     * same casts.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Builds a fresh JSONObject with one entry per property, in declaration order.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject = JSONObject().apply {
        put("cameraModule", cameraModule.toJson())
        put("defaultZoomFactor", defaultZoomFactor)
        put("autoCropOnManualSnap", autoCropOnManualSnap)
        put("flashEnabled", flashEnabled)
        put("minFocusDistanceLock", minFocusDistanceLock)
        put("touchToFocusEnabled", touchToFocusEnabled)
        put("pinchToZoomEnabled", pinchToZoomEnabled)
        put("cameraPreviewMode", cameraPreviewMode.toJson())
        put("captureQualityPrioritization", captureQualityPrioritization.toJson())
        put("autoSnappingSensitivity", autoSnappingSensitivity)
        put("autoSnappingDelay", autoSnappingDelay)
        put("autoSnappingEnabled", autoSnappingEnabled)
        put("captureWithHardwareButtonsEnabled", captureWithHardwareButtonsEnabled)
        put("fpsLimit", fpsLimit)
        // Written as the enum name so that the valueOf call in the map constructor can read it
        // back.
        put("analyzerFrameResolution", analyzerFrameResolution.name)
    }


    /**
     * copy() creates a new instance with every property value carried over, so reassigning a
     * property on the clone leaves this instance unchanged.
     */
    fun clone(): DocumentScannerCameraConfiguration = copy()

    companion object {

        // JvmStatic lets Java callers invoke default() on the class directly. It returns an
        // instance with every property at its declared default.
        @JvmStatic
        fun default(): DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration()
    }
}
