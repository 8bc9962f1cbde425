/*
 * Holds the SDK settings and converts them to and from JSON. fromJson parses a string into a JSON
 * object, passes it through fromJsonObject, and hands the result to the map constructor, which
 * applies the defaults. toJson goes the other way and writes every field, and toJsonString encodes
 * that object as text.
 */
package io.gallero.sdk.kmp.common.sdk.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class SdkConfiguration(
    var licenseKey: String,
    var loggingEnabled: Boolean = false,
    var enableNativeLogging: Boolean = false,
    var storageBaseDirectory: String? = null,
    var fileEncryptionMode: FileEncryptionMode? = null,
    var fileEncryptionPassword: String? = null,
    var performanceHintApi: Boolean = true,
    var allowGpuAcceleration: Boolean = true,
    var allowXnnpackAcceleration: Boolean = true,
) {
    /**
     * Only licenseKey is required: getValue throws if the key is missing. Any other key that is
     * absent takes the same default as the primary constructor. A key that is present but holds a
     * wrongly typed value fails at its cast, and so does a null held by a Boolean key.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        licenseKey = source.getValue("licenseKey") as String,
        loggingEnabled = if (source.containsKey("loggingEnabled")) source["loggingEnabled"] as Boolean else false,
        enableNativeLogging = if (source.containsKey("enableNativeLogging")) source["enableNativeLogging"] as Boolean else false,
        storageBaseDirectory = if (source.containsKey("storageBaseDirectory")) source["storageBaseDirectory"] as String? else null,
        // An unreadable or unknown mode falls back to null instead of failing.
        fileEncryptionMode = if ("fileEncryptionMode" in source) {
            // runCatching absorbs both a non-string value and a name that valueOf rejects.
            // Matching is case-sensitive, so "aes256" yields null while "AES256" yields AES256. A
            // key that is present but null also gives null through the safe call.
            runCatching {
                source["fileEncryptionMode"]?.let { FileEncryptionMode.fromJson(it as String) }
            }.getOrNull()
        } else {
            null
        },
        fileEncryptionPassword = if (source.containsKey("fileEncryptionPassword")) source["fileEncryptionPassword"] as String? else null,
        performanceHintApi = if (source.containsKey("performanceHintApi")) source["performanceHintApi"] as Boolean else true,
        allowGpuAcceleration = if (source.containsKey("allowGpuAcceleration")) source["allowGpuAcceleration"] as Boolean else true,
        allowXnnpackAcceleration = if (source.containsKey("allowXnnpackAcceleration")) source["allowXnnpackAcceleration"] as Boolean else true,
    )

    /**
     * Every key is always written, and nullable fields become JsonNull rather than being left out.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        put("licenseKey", JsonPrimitive(licenseKey))
        put("loggingEnabled", JsonPrimitive(loggingEnabled))
        put("enableNativeLogging", JsonPrimitive(enableNativeLogging))
        put("storageBaseDirectory", this@SdkConfiguration.storageBaseDirectory?.let { JsonPrimitive(it) } ?: JsonNull)
        // The mode is stored as its enum name, for example "AES128".
        put("fileEncryptionMode", this@SdkConfiguration.fileEncryptionMode?.toJson() ?: JsonNull)
        put("fileEncryptionPassword", this@SdkConfiguration.fileEncryptionPassword?.let { JsonPrimitive(it) } ?: JsonNull)
        put("performanceHintApi", JsonPrimitive(performanceHintApi))
        put("allowGpuAcceleration", JsonPrimitive(allowGpuAcceleration))
        put("allowXnnpackAcceleration", JsonPrimitive(allowXnnpackAcceleration))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // This throws if the text is not valid JSON or its top level is not an object.
        fun fromJson(jsonString: String): SdkConfiguration = SdkConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
