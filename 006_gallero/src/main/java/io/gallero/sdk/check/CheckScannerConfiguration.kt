/*
 * Mutable scanner settings that can be parcelled, read from a map or JSONObject, and written back
 * to JSON as enum names.
 */
package io.gallero.sdk.check

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CheckScannerConfiguration(
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    var acceptedCheckStandards: List<CheckStandard> = emptyList(),
) : Parcelable {

    // Missing keys fall back to the default values.
    constructor(source: Map<String, Any?>)
            : this(
        documentDetectionMode = if (source.containsKey("documentDetectionMode")) {
            // A value that is null or not a String fails the cast and throws, and an unknown name
            // throws from valueOf. Only a missing key falls back to the default.
            CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String)
        } else {
            CheckDocumentDetectionMode.DISABLED
        },
        acceptedCheckStandards = if (source.containsKey("acceptedCheckStandards")) {
            (source["acceptedCheckStandards"] as List<Any?>)
                .map { standard -> CheckStandard.fromJson(standard as String) }
                .toList()
        } else {
            emptyList()
        },
    )

    /**
     * Converts the JSON to a map and then goes through the map constructor, so both follow the
     * same default and error rules.
     */
    constructor(json: JSONObject) : this(json.toMap())


    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        with(JSONObject()) {
            put("documentDetectionMode", documentDetectionMode.toJson())
            // Standards are written as an array of names in list order, and duplicates are kept.
            put("acceptedCheckStandards", JSONArray().apply {
                acceptedCheckStandards.forEach { put(it.toJson()) }
            })
            this
        }

    // Copy that owns a separate list of accepted standards.
    fun clone(): CheckScannerConfiguration {
        // The enum mode is shared as is, because enum constants are singletons.
        return CheckScannerConfiguration(
            documentDetectionMode,
            acceptedCheckStandards.map { it }
        )
    }

    companion object {
        /**
         * Gives the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default() = CheckScannerConfiguration(
            CheckDocumentDetectionMode.DISABLED,
            emptyList()
        )
    }

}
