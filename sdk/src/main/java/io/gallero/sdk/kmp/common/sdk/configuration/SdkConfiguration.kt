/*
 * Holds the SDK's start-up settings and converts them to and from JSON. toJson writes each
 * property under a key of the same name, and toJsonString renders that object as text. In the
 * other direction, fromJson parses text into a JsonObject, turns it into a map through
 * fromJsonObject, and passes that map to the map constructor. The map constructor reads each key
 * and falls back to the primary constructor's defaults when a key is absent.
 */
package io.gallero.sdk.kmp.common.sdk.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Properties are var, so a configuration can start from defaults and be adjusted field by field
 * before it is serialized.
 */
data class SdkConfiguration(
    var licenseKey: String,
    var loggingEnabled: Boolean = false,
    var enableNativeLogging: Boolean = false,
    var storageBaseDirectory: String? = null,
    var storageImageQuality: Int = 80,
    var storageImageFormat: StorageImageFormat = StorageImageFormat.JPG,
    var fileEncryptionMode: FileEncryptionMode? = null,
    var fileEncryptionPassword: String? = null,
    var performanceHintApi: Boolean = true,
    var allowGpuAcceleration: Boolean = true,
    var allowXnnpackAcceleration: Boolean = true,
    var hibernationDirectory: String? = null
) {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // All twelve keys are written on every call, and a null string is written as JSON null, so
        // the output never omits a key.
        return buildJsonObject {
            put("licenseKey", licenseKey)
            put("loggingEnabled", loggingEnabled)
            put("enableNativeLogging", enableNativeLogging)
            put("storageBaseDirectory", storageBaseDirectory)
            put("storageImageQuality", storageImageQuality)
            put("storageImageFormat", storageImageFormat.toJson())
            // The enum's own toJson supplies the value, and a null mode is written as an explicit
            // JSON null so that the key is kept.
            put("fileEncryptionMode", fileEncryptionMode?.toJson() ?: JsonNull)
            put("fileEncryptionPassword", fileEncryptionPassword)
            put("performanceHintApi", performanceHintApi)
            put("allowGpuAcceleration", allowGpuAcceleration)
            put("allowXnnpackAcceleration", allowXnnpackAcceleration)
            put("hibernationDirectory", hibernationDirectory)
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Uses the default Json instance, which produces compact text with no added whitespace.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * Only licenseKey is required: getValue throws when it is missing, and each cast throws on a
     * wrong type. Defaults apply only to absent keys, so a key present with null is accepted by
     * the nullable fields but fails the Boolean and number casts. storageImageQuality takes any
     * Number and truncates it, so 80.9 becomes 80.
     */
    constructor(source: Map<String, Any?>) : this(
        licenseKey = source.getValue("licenseKey") as String,
        loggingEnabled = if (source.containsKey("loggingEnabled")) source["loggingEnabled"] as Boolean else false,
        enableNativeLogging = if (source.containsKey("enableNativeLogging")) source["enableNativeLogging"] as Boolean else false,
        storageBaseDirectory = if (source.containsKey("storageBaseDirectory")) source["storageBaseDirectory"] as String? else null,
        storageImageQuality = if (source.containsKey("storageImageQuality")) (source["storageImageQuality"] as Number).toInt() else 80,
        storageImageFormat = if (source.containsKey("storageImageFormat")) StorageImageFormat.fromJson(source["storageImageFormat"] as String) else StorageImageFormat.JPG,
        // A null encryption mode is treated as absent; an unparsable one throws
        fileEncryptionMode = if (source.containsKey("fileEncryptionMode")) source["fileEncryptionMode"]?.let { FileEncryptionMode.fromJson(it as String) } else null,
        fileEncryptionPassword = if (source.containsKey("fileEncryptionPassword")) source["fileEncryptionPassword"] as String? else null,
        performanceHintApi = if (source.containsKey("performanceHintApi")) source["performanceHintApi"] as Boolean else true,
        allowGpuAcceleration = if (source.containsKey("allowGpuAcceleration")) source["allowGpuAcceleration"] as Boolean else true,
        allowXnnpackAcceleration = if (source.containsKey("allowXnnpackAcceleration")) source["allowXnnpackAcceleration"] as Boolean else true,
        hibernationDirectory = if (source.containsKey("hibernationDirectory")) source["hibernationDirectory"] as String? else null
    )

    companion object {
        // Throws if the text is not valid JSON or if its top-level element is not an object,
        // because jsonObject requires an object.
        fun fromJson(jsonString: String): SdkConfiguration {
            return SdkConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
