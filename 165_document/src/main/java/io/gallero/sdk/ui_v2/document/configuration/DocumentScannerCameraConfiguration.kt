package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize builds the Parcelable code from the primary constructor properties. A new property
 * also has to be added to the map constructor, toJson and clone, or it will be lost on those
 * paths.
 */
@Parcelize
@Immutable
data class DocumentScannerCameraConfiguration(

    /**
     * The module with the underlying camera for the document scan screen.
     */
    var cameraModule: CameraModule = CameraModule.BACK,

    /**
     * The default zoom factor for the camera module when it's getting opened.
     * The default value is 1.0.
     */
    var defaultZoomFactor: Double = 1.0,

    /**
     * The flag indicating whether the shot document must be cropped automatically on manual shot.
     * The default value is true.
     */
    var autoCropOnManualSnap: Boolean = true,

    /**
     * The flag indicating whether the flash must be turned on.
     * The default value is false.
     */
    var flashEnabled: Boolean = false,

    /**
     * The flag indicating whether the camera should lock the focus of the camera preview.
     * The default value is false.
     */
    var minFocusDistanceLock: Boolean = false,

    /**
     * The flag indicating whether focusing by touching the camera preview must be enabled.
     * The default value is false.
     */
    var touchToFocusEnabled: Boolean = false,

    /**
     * The flag indicating whether the zoom by pinching the camera preview must be enabled.
     * The default value is true.
     */
    var pinchToZoomEnabled: Boolean = true,

    /**
     * The mode used to render the camera preview.
     * The default value is [CameraPreviewMode.FILL_IN].
     */
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,

    /**
     * The prioritization of the photo capture quality.
     * The default value is [CapturePhotoQualityPrioritization.BALANCED].
     */
    var captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,

    /**
     * The auto-snapping sensitivity.
     * The default value is 0.66.
     */
    var autoSnappingSensitivity: Double = 0.66,

    /**
     * The delay of auto snap.
     * The default value is 200.
     */
    var autoSnappingDelay: Int = 200,

    /**
     * The flag indicating whether the auto-snapping must be enabled.
     * The default value is true.
     */
    var autoSnappingEnabled: Boolean = true,

    /**
     * The flag indicating whether the capturing via hardware buttons must be enabled.
     * The default value is true.
     */
    var captureWithHardwareButtonsEnabled: Boolean = true,

) : Parcelable {

    companion object {

        /**
         * JvmStatic lets Java call this as a static method without going through Companion.
         */
        @JvmStatic
        fun default_(): DocumentScannerCameraConfiguration {
            return DocumentScannerCameraConfiguration()
        }

    }

    /**
     * Each key missing from the map falls back to the same default as the primary constructor, so
     * both sets of defaults must change together. A key that is present but holds null or a value
     * of the wrong type throws instead of falling back.
     */
    constructor(source: Map<String, Any>) : this(
        cameraModule = when {
            // The string is parsed by CameraModule.fromJson; toJson writes it back under the same
            // key, so the two must stay paired.
            source.containsKey("cameraModule") -> CameraModule.fromJson(source["cameraModule"] as String)
            else -> CameraModule.BACK
        },
        defaultZoomFactor = when {
            // Taking any Number accepts integer or floating JSON values, so a stored 2 becomes
            // 2.0.
            source.containsKey("defaultZoomFactor") -> (source["defaultZoomFactor"] as Number).toDouble()
            else -> 1.0
        },
        autoCropOnManualSnap = when {
            source.containsKey("autoCropOnManualSnap") -> source["autoCropOnManualSnap"] as Boolean
            else -> true
        },
        flashEnabled = when {
            source.containsKey("flashEnabled") -> source["flashEnabled"] as Boolean
            else -> false
        },
        minFocusDistanceLock = when {
            source.containsKey("minFocusDistanceLock") -> source["minFocusDistanceLock"] as Boolean
            else -> false
        },
        touchToFocusEnabled = when {
            source.containsKey("touchToFocusEnabled") -> source["touchToFocusEnabled"] as Boolean
            else -> false
        },
        pinchToZoomEnabled = when {
            source.containsKey("pinchToZoomEnabled") -> source["pinchToZoomEnabled"] as Boolean
            else -> true
        },
        cameraPreviewMode = when {
            source.containsKey("cameraPreviewMode") -> CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String)
            else -> CameraPreviewMode.FILL_IN
        },
        captureQualityPrioritization = when {
            source.containsKey("captureQualityPrioritization") -> CapturePhotoQualityPrioritization.fromJson(
                source["captureQualityPrioritization"] as String
            )
            else -> CapturePhotoQualityPrioritization.BALANCED
        },
        autoSnappingSensitivity = when {
            source.containsKey("autoSnappingSensitivity") -> (source["autoSnappingSensitivity"] as Number).toDouble()
            else -> 0.66
        },
        autoSnappingDelay = when {
            // toInt() truncates toward zero, so 250.9 becomes a delay of 250.
            source.containsKey("autoSnappingDelay") -> (source["autoSnappingDelay"] as Number).toInt()
            else -> 200
        },
        autoSnappingEnabled = when {
            source.containsKey("autoSnappingEnabled") -> source["autoSnappingEnabled"] as Boolean
            else -> true
        },
        captureWithHardwareButtonsEnabled = when {
            source.containsKey("captureWithHardwareButtonsEnabled") -> source["captureWithHardwareButtonsEnabled"] as Boolean
            else -> true
        }
    )

    /**
     * Converts to a map first so JSON input follows exactly the same key, default and cast rules
     * as the map constructor.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * The keys written here match the ones the map constructor reads, so the output can be fed
     * back into the JSONObject constructor to rebuild an equal configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject {
        val obj = JSONObject()

        obj.put("cameraModule", cameraModule.toJson())
        obj.put("defaultZoomFactor", defaultZoomFactor)
        obj.put("autoCropOnManualSnap", autoCropOnManualSnap)
        obj.put("flashEnabled", flashEnabled)
        obj.put("minFocusDistanceLock", minFocusDistanceLock)
        obj.put("touchToFocusEnabled", touchToFocusEnabled)
        obj.put("pinchToZoomEnabled", pinchToZoomEnabled)
        obj.put("cameraPreviewMode", cameraPreviewMode.toJson())
        obj.put("captureQualityPrioritization", captureQualityPrioritization.toJson())
        obj.put("autoSnappingSensitivity", autoSnappingSensitivity)
        obj.put("autoSnappingDelay", autoSnappingDelay)
        obj.put("autoSnappingEnabled", autoSnappingEnabled)
        obj.put("captureWithHardwareButtonsEnabled", captureWithHardwareButtonsEnabled)

        return obj
    }

    /**
     * All properties are var, so this returns a separate instance; reassigning a property on the
     * clone leaves the original unchanged.
     */
    internal fun clone(): DocumentScannerCameraConfiguration {
        return DocumentScannerCameraConfiguration(
            cameraModule = cameraModule,
            defaultZoomFactor = defaultZoomFactor,
            autoCropOnManualSnap = autoCropOnManualSnap,
            flashEnabled = flashEnabled,
            minFocusDistanceLock = minFocusDistanceLock,
            touchToFocusEnabled = touchToFocusEnabled,
            pinchToZoomEnabled = pinchToZoomEnabled,
            cameraPreviewMode = cameraPreviewMode,
            captureQualityPrioritization = captureQualityPrioritization,
            autoSnappingSensitivity = autoSnappingSensitivity,
            autoSnappingDelay = autoSnappingDelay,
            autoSnappingEnabled = autoSnappingEnabled,
            captureWithHardwareButtonsEnabled = captureWithHardwareButtonsEnabled
        )
    }

}
