/*
 * Holds one field's invalid-data verdict and converts it to and from a string-keyed map or a JSON
 * object using the keys "fieldFullName" and "isInvalid".
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Invalid data verification for the given field.
 */
@Parcelize
data class FieldInvalidDataVerificationReport constructor(
        /**
         * Full name of the checked field.
         */
        val fieldFullName: String,

        /**
         * Whether field has invalid data.
         */
        val isInvalid: Boolean
) : Parcelable {

    /**
     * Both keys are required: getValue throws when a key is absent, and the casts throw when a
     * value is null or of another type.
     */
    constructor(source: Map<String, Any?>) : this(
            fieldFullName = source.getValue("fieldFullName") as String,
            isInvalid = source.getValue("isInvalid") as Boolean
    )

    /**
     * The JSON object is turned into a map, so it follows the same required-key rules as the map
     * constructor.
     */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("fieldFullName", fieldFullName)
            put("isInvalid", isInvalid)
        }
    }

    /**
     * Returns a new instance with the same two values.
     */
    fun clone() = FieldInvalidDataVerificationReport(
            fieldFullName = fieldFullName,
            isInvalid = isInvalid
    )
}
