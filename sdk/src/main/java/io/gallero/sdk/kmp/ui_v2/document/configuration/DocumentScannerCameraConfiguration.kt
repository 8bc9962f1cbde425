/*
 * Holds the document scanner's camera settings as a mutable data class and converts them to and
 * from JSON. toJson writes each property under a key equal to its name, with enum-like values
 * using their own toJson, and toJsonString encodes that object as text. fromJson parses text into
 * a JsonObject and hands it, through fromJsonObject, to the map-based constructor, which reads
 * each key if present and otherwise uses a default. The defaults are written twice, in the primary
 * and the map constructor, and must match, or a missing key would give a different value than a
 * fresh instance.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPreviewAspectRatio
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraPreviewMode
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property is a var, so a caller can change one setting after creation; data class equality
 * and copy cover all sixteen properties.
 */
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
    var cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD,
    var cameraPreviewAspectRatio: CameraPreviewAspectRatio? = null
) {
    /**
     * Writes the keys in declaration order, using the same names the map constructor reads, so
     * output fed back through fromJson keeps its values as long as each nested toJson produces
     * what the matching fromJson accepts.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("cameraModule", cameraModule.toJson())
        put("defaultZoomFactor", JsonPrimitive(defaultZoomFactor))
        put("autoCropOnManualSnap", JsonPrimitive(autoCropOnManualSnap))
        put("flashEnabled", JsonPrimitive(flashEnabled))
        put("minFocusDistanceLock", JsonPrimitive(minFocusDistanceLock))
        put("touchToFocusEnabled", JsonPrimitive(touchToFocusEnabled))
        put("pinchToZoomEnabled", JsonPrimitive(pinchToZoomEnabled))
        put("cameraPreviewMode", cameraPreviewMode.toJson())
        put("captureQualityPrioritization", captureQualityPrioritization.toJson())
        put("autoSnappingSensitivity", JsonPrimitive(autoSnappingSensitivity))
        put("autoSnappingDelay", JsonPrimitive(autoSnappingDelay))
        put("autoSnappingEnabled", JsonPrimitive(autoSnappingEnabled))
        put("captureWithHardwareButtonsEnabled", JsonPrimitive(captureWithHardwareButtonsEnabled))
        put("fpsLimit", JsonPrimitive(fpsLimit))
        put("cameraLiveScannerResolution", cameraLiveScannerResolution.toJson())
        // An unset aspect ratio is written as an explicit JSON null, so this key is always present
        // in the output.
        put("cameraPreviewAspectRatio", cameraPreviewAspectRatio?.toJson() ?: JsonNull)
    }

    /**
     * Takes the same config as toJson and passes it on unchanged.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Uses the default Json instance, so the text is compact with no pretty printing.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): DocumentScannerCameraConfiguration {
            // Throws if the text is not valid JSON, or if its top level is not an object, because
            // jsonObject rejects any other element.
            return DocumentScannerCameraConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Same as calling the primary constructor with no arguments, so every property takes its
         * declared default.
         */
        fun default(): DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration()
    }

    /**
     * Each key is read only if it is present, and an absent key gives the default shown here. A
     * present key whose value has the wrong type, or is null for a non-nullable property, fails
     * its cast and throws; only the aspect ratio is guarded. Numeric fields accept any Number: an
     * fpsLimit of 24.9 becomes 24 through toInt, and an integer zoom of 2 becomes 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraModule = if (source.containsKey("cameraModule"))
            CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor"))
            (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        autoCropOnManualSnap = if (source.containsKey("autoCropOnManualSnap"))
            source["autoCropOnManualSnap"] as Boolean else true,
        flashEnabled = if (source.containsKey("flashEnabled"))
            source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock"))
            source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled"))
            source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled"))
            source["pinchToZoomEnabled"] as Boolean else true,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode"))
            CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
        captureQualityPrioritization = if (source.containsKey("captureQualityPrioritization"))
            CapturePhotoQualityPrioritization.fromJson(source["captureQualityPrioritization"] as String)
        else CapturePhotoQualityPrioritization.BALANCED,
        autoSnappingSensitivity = if (source.containsKey("autoSnappingSensitivity"))
            (source["autoSnappingSensitivity"] as Number).toDouble() else 0.66,
        autoSnappingDelay = if (source.containsKey("autoSnappingDelay"))
            (source["autoSnappingDelay"] as Number).toInt() else 200,
        autoSnappingEnabled = if (source.containsKey("autoSnappingEnabled"))
            source["autoSnappingEnabled"] as Boolean else true,
        captureWithHardwareButtonsEnabled = if (source.containsKey("captureWithHardwareButtonsEnabled"))
            source["captureWithHardwareButtonsEnabled"] as Boolean else true,
        fpsLimit = if (source.containsKey("fpsLimit"))
            (source["fpsLimit"] as Number).toInt() else 20,
        cameraLiveScannerResolution = if (source.containsKey("cameraLiveScannerResolution"))
            CameraLiveScannerResolution.fromJson(source["cameraLiveScannerResolution"] as String)
        else CameraLiveScannerResolution.FULL_HD,
        // An unparsable aspect ratio falls back to null instead of failing
        cameraPreviewAspectRatio = if (source.containsKey("cameraPreviewAspectRatio")) runCatching {
            (source["cameraPreviewAspectRatio"] as String?)
                ?.let { CameraPreviewAspectRatio.fromJson(it) }
        }.getOrNull() else null
    )
}
