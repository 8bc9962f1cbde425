package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds the base configuration options required to use Gallero SDK.
 *
 * Can be created either from its properties or from a JSON map.
 */
data class GalleroSdkConfig(
    /**
     * Sets a license key to unlock all available features.
     * @param licenseKey Be sure to encrypt and obfuscate the license key before embedding it into the application binary.
     * One possible way of doing this is to encrypt the license key with some symmetric-key algorithm,
     * based on your secure passphrase (for example, the "StringFog" Gradle plugin).
     */
    var licenseKey: String? = null,

    /**
     * The image quality range is from 0-100. It is expected to be provided as an integer.
     *
     * The [imageQuality] parameter's default value is 80.
     */
    var imageQuality: Int? = 80,

    /**
     * The image format determines the format for the generated images from the GalleroSDK.
     * Providing an [imageFormat] is advised, to control the specific image format.
     *
     * The [imageFormat] parameter's default value is [ImageFormat.PNG].
     *
     */
    var imageFormat: ImageFormat? = ImageFormat.PNG,

    /**
     * Enabling this will enable the logging of messages from the GalleroSDK.
     */
    var loggingEnabled: Boolean? = false,

    /**
     * Sets a custom base directory of the GalleroSDK`s storage.
     *
     * @param storageBaseDirectory separate path which should be used by the GalleroSDK for internal storage of persisted
     * documents as well as all other related data.
     */
    var storageBaseDirectory: String? = "",

    /**
     * Sets the [documentDetectorMode] according to the GalleroSDK options listed below:
     * @param mixedML Selecting this option will allow the SDK to first try the ML detections, and if those fail,
     * the detection will be automatically re-tried by the new edge detector.
     *
     * @param mLBased Selecting this option will use the new machine-learning used to perform the detection
     *
     */
    var documentDetectorMode: DocumentDetectorMode? = DocumentDetectorMode.ML_BASED,

    var encryptionParameters: EncryptionParameters? = null,
    var useCameraX: Boolean? = false,
    var allowXnnpackAcceleration: Boolean? = true,
    var allowGpuAcceleration: Boolean? = true,
) {
    /**
     * Delegates to the map constructor, so the same defaults and casts apply.
     */
    constructor(
        json: JsonObject
    ) : this(json.toMap())

    /**
     * Keys that are missing or hold a value of the wrong type fall back to the property defaults.
     * The exceptions are imageFormat, documentDetectorMode and encryptionParameters: once present,
     * they must hold a string, a string and a map, or construction throws. A numeric imageQuality
     * is truncated, not rounded or clamped, so 85.9 becomes 85.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        licenseKey = source["licenseKey"] as? String,
        imageQuality = (source["imageQuality"] as? Number)?.toInt() ?: 80,
        imageFormat = if (source.containsKey("imageFormat")) ImageFormat.fromJson(source["imageFormat"] as String) else ImageFormat.PNG,
        loggingEnabled = (source["loggingEnabled"] as? Boolean) ?: false,
        storageBaseDirectory = (source["storageBaseDirectory"] as? String) ?: "",
        documentDetectorMode = if (source.containsKey("documentDetectorMode")) DocumentDetectorMode.fromJson(source["documentDetectorMode"] as String) else DocumentDetectorMode.ML_BASED,
        encryptionParameters = if (source.containsKey("encryptionParameters")) EncryptionParameters(source["encryptionParameters"] as Map<String, Any?>) else null,
        useCameraX = (source["useCameraX"] as? Boolean) ?: false,
        allowXnnpackAcceleration = (source["allowXnnpackAcceleration"] as? Boolean) ?: true,
        allowGpuAcceleration = (source["allowGpuAcceleration"] as? Boolean) ?: true,
    )

    /**
     * Null fields are written as JSON null, except encryptionParameters. It is left out when null,
     * so the map constructor reads it back as null.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("licenseKey", licenseKey)
        put("imageQuality", imageQuality)
        put("imageFormat", imageFormat?.toJson())
        put("loggingEnabled", loggingEnabled)
        put("storageBaseDirectory", storageBaseDirectory)
        put("documentDetectorMode", documentDetectorMode?.toJson())
        encryptionParameters?.toJson()?.let { put("encryptionParameters", it) }
        put("useCameraX", useCameraX)
        put("allowXnnpackAcceleration", allowXnnpackAcceleration)
        put("allowGpuAcceleration", allowGpuAcceleration)
    }

    companion object {
        /**
         * Equal to GalleroSdkConfig(emptyMap()), since the property defaults match the map
         * constructor's fallbacks.
         */
        fun default_() = GalleroSdkConfig()
    }
}
