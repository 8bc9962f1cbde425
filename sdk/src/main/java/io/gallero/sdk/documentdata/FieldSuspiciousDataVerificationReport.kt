/*
 * Holds one field's suspicious-data verdict, built from a map or JSON object and written back to
 * JSON. It uses the same "fieldFullName" key as the invalid-data report, with "isSuspicious" for
 * the flag.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Suspicious data verification for the given field.
 */
@Parcelize
data class FieldSuspiciousDataVerificationReport constructor(
        /**
         * Full name of the checked field.
         */
        val fieldFullName: String,

        /**
         * Whether field has suspicious data.
         */
        val isSuspicious: Boolean
) : Parcelable {

    /**
     * Throws if either key is missing or its value is not the expected type. A null "isSuspicious"
     * fails the Boolean cast rather than defaulting to false.
     */
    constructor(source: Map<String, Any?>) : this(
            fieldFullName = source.getValue("fieldFullName") as String,
            isSuspicious = source.getValue("isSuspicious") as Boolean
    )

    /**
     * Routes through the map constructor, so it behaves the same on missing or mistyped keys.
     */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("fieldFullName", fieldFullName)
            put("isSuspicious", isSuspicious)
        }
    }

    /**
     * Produces an equal but separate instance.
     */
    fun clone() = FieldSuspiciousDataVerificationReport(
            fieldFullName = fieldFullName,
            isSuspicious = isSuspicious
    )

}
