package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.CommonFieldType
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A field consistency verification report with a specific [fieldType] and [consistency] value.
 */
@Parcelize
data class FieldConsistencyVerificationReport(

    /**
     * The field type this verification report is about.
     */
    val fieldType: CommonFieldType,

    /**
     * The field consistency value.
     */
    val consistency: ValueConsistency,

    /**
     * Full names of the fields which participated in this consistency verification.
     */
    val fieldFullNames: List<String>

) : Parcelable {

    /**
     * Unlike the configuration, nothing falls back here. A missing key throws
     * NoSuchElementException, and a wrong type or a null list entry throws ClassCastException.
     */
    constructor (source: Map<String, Any?>) : this(
        fieldType = source.getValue("fieldType").let { it as String }.let { CommonFieldType.fromJson(it) },
        consistency = source.getValue("consistency").let { it as String }.let { ValueConsistency.fromJson(it) },
        fieldFullNames = source.getValue("fieldFullNames").let { it as List<Any?> }.map { it as String }.toList()
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("fieldType", fieldType.toJson())
        put("consistency", consistency.toJson())
        put("fieldFullNames", JSONArray().apply { fieldFullNames.forEach { put(it) } })
    }

    /**
     * map builds a new list, so changes to the clone's list never reach this report. The strings
     * themselves are shared, which is harmless because they are immutable.
     */
    fun clone(): FieldConsistencyVerificationReport = FieldConsistencyVerificationReport(
        fieldType = fieldType,
        consistency = consistency,
        fieldFullNames = fieldFullNames.map { it }
    )

}
