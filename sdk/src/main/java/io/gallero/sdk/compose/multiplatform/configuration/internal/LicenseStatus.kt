/*
 * Holds a license check result and converts it to and from a loosely typed map or a JSON object,
 * both keyed by the property names. Map values of the wrong type become null, and toJson leaves
 * out null fields, so a JSON round trip keeps every present value.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

data class LicenseStatus(
    val isLicenseValid: Boolean? = null,
    val status: Status?,
    val expirationDate: Instant? = null
) {
    /**
     * An unknown status name or a malformed timestamp makes valueOf or Instant.parse throw instead
     * of giving null.
     */
    constructor(source: Map<String, Any?>) : this(
        isLicenseValid = source["isLicenseValid"] as? Boolean,
        status = (source["status"] as? String)?.let { Status.valueOf(it) },
        expirationDate = (source["expirationDate"] as? String)?.let { Instant.parse(it) }
    )

    constructor(json: JsonObject) : this(
        isLicenseValid = json["isLicenseValid"]?.jsonPrimitive?.booleanOrNull,
        status = json["status"]?.jsonPrimitive?.contentOrNull?.let { Status.valueOf(it) },
        expirationDate = json["expirationDate"]?.jsonPrimitive?.contentOrNull?.let { Instant.parse(it) }
    )

    fun toJson(): JsonObject = buildJsonObject {
        isLicenseValid?.let { put("isLicenseValid", JsonPrimitive(it)) }
        // Status is written by its enum name, the form that valueOf reads back.
        status?.let { put("status", JsonPrimitive(it.name)) }
        expirationDate?.let { put("expirationDate", JsonPrimitive(it.toString())) }
    }
}
