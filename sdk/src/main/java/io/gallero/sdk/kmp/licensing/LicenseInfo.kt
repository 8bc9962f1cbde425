/*
 * Represents the outcome of a license check and converts it between JSON text, a string-keyed map
 * and a kotlinx JsonObject. Parsing goes text to JsonObject, then through fromJsonObject, whose
 * map result feeds the secondary constructor that casts each entry into a typed field. Serialising
 * goes the other way: toJson builds the object field by field, and toJsonString encodes that
 * object as text.
 */
package io.gallero.sdk.kmp.licensing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class LicenseInfo(
    val status: LicenseStatus,
    val isValid: Boolean,
    val licenseStatusMessage: String,
    val expirationTimestamp: Double,
    val expirationDateString: String,
    val errorMessage: String,
    val onlineLicenseCheckInProgress: Boolean,
    val license: String,
    val devices: Int? = null,
    val nextOnlineLicenseCheckInMs: Double,
    val deviceDeregistationErrors: List<DeviceDeregistrationError>
) {
    companion object {
        fun fromJson(jsonString: String): LicenseInfo {
            return LicenseInfo(
                fromJsonObject(
                    Json.Default.parseToJsonElement(jsonString).jsonObject,
                ),
            )
        }
    }

    /**
     * Every key except devices is read with getValue, so a missing key throws
     * NoSuchElementException and a value of the wrong type throws ClassCastException; devices
     * alone may be absent or null, yielding null.
     */
    constructor(source: Map<String, Any?>) : this(
        status = io.gallero.sdk.kmp.licensing.LicenseStatus.fromJson(source.getValue("status") as String),
        isValid = source.getValue("isValid") as Boolean,
        licenseStatusMessage = source.getValue("licenseStatusMessage") as String,
        expirationTimestamp = (source.getValue("expirationTimestamp") as Number).toDouble(),
        expirationDateString = source.getValue("expirationDateString") as String,
        errorMessage = source.getValue("errorMessage") as String,
        onlineLicenseCheckInProgress = source.getValue("onlineLicenseCheckInProgress") as Boolean,
        license = source.getValue("license") as String,
        devices = (source["devices"])?.let { (it as Number).toInt() },
        nextOnlineLicenseCheckInMs = (source.getValue("nextOnlineLicenseCheckInMs") as Number).toDouble(),
        deviceDeregistationErrors = (source.getValue("deviceDeregistationErrors") as List<Map<String, Any?>>).map { io.gallero.sdk.kmp.licensing.DeviceDeregistrationError(it) },
    )

    /**
     * Converts this [io.gallero.sdk.kmp.licensing.LicenseInfo] to a JSON object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("status", status.toJson())
        put("isValid", JsonPrimitive(isValid))
        put("licenseStatusMessage", JsonPrimitive(licenseStatusMessage))
        put("expirationTimestamp", JsonPrimitive(expirationTimestamp))
        put("expirationDateString", JsonPrimitive(expirationDateString))
        put("errorMessage", JsonPrimitive(errorMessage))
        put("onlineLicenseCheckInProgress", JsonPrimitive(onlineLicenseCheckInProgress))
        put("license", JsonPrimitive(license))
        // A null count is written as an explicit JsonNull, so the key is always present; reading
        // it back through source["devices"] restores null.
        put("devices", devices?.let { JsonPrimitive(it) } ?: JsonNull)
        put("nextOnlineLicenseCheckInMs", JsonPrimitive(nextOnlineLicenseCheckInMs))
        // The config is passed on only to the nested errors, which keep their list order.
        put("deviceDeregistationErrors", buildJsonArray { this@LicenseInfo.deviceDeregistationErrors.map { this@buildJsonArray.add(it.toJson(config)) } })
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
