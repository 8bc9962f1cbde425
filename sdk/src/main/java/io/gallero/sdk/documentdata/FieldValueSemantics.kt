/*
 * Records whether a named field failed a semantics check, readable from a map or JSON object and
 * written back under "fieldFullName" and "invalidSemantics".
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Semantics check for the given field.
 */
@Parcelize
data class FieldValueSemantics constructor(
        /**
         * Full name of the checked field.
         */
        val fieldFullName: String,

        /**
         * Whether field has invalid semantics.
         */
        val invalidSemantics: Boolean
) : Parcelable {

    /**
     * There is no default: a missing key throws from getValue, and a null or non-Boolean flag
     * throws from the cast.
     */
    constructor(source: Map<String, Any?>) : this(
            fieldFullName = source.getValue("fieldFullName") as String,
            invalidSemantics = source.getValue("invalidSemantics") as Boolean
    )

    /**
     * Converts the JSON to a map and then applies the map constructor's rules.
     */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("fieldFullName", fieldFullName)
            put("invalidSemantics", invalidSemantics)
        }
    }

    /**
     * Returns a new instance carrying the same name and flag.
     */
    fun clone() = FieldValueSemantics(
            fieldFullName = fieldFullName,
            invalidSemantics = invalidSemantics
    )
}
