/*
 * Holds the document types and address database path for an address parser configuration element,
 * and builds it from a string-keyed map or a JSONObject or writes it back to JSON. The map
 * constructor requires "documentTypes" and uses an empty string when the database key is missing.
 * toJson adds a "_type" tag before both fields, and clone gives the copy its own list.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * DeAddressParser configuration.
 * @param documentTypes List of document types where the address parser is able to parse the address.
 * @param binaryFileAddressDatabase Binary file of the address database.
 */
@Parcelize
data class DeAddressParserConfiguration(
    var documentTypes: List<String>,
    var binaryFileAddressDatabase: String = ""
) : DocumentDataExtractorConfigurationElement(), Parcelable{

    @IgnoredOnParcel
    override val _type = "DeAddressParserConfiguration"

    /**
     * getValue throws if "documentTypes" is absent, and any non-string element fails its cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String, Any?>) : this(
        (map.getValue("documentTypes") as List<Any?>).map { it as String },
        if (map.containsKey("binaryFileAddressDatabase")) map["binaryFileAddressDatabase"] as String else ""
    )

    constructor(json: JSONObject) : this(json.toMap())

    // region ToJsonConfigurable

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            // This literal matches _type.
            put("_type", "DeAddressParserConfiguration")
            // The JSONArray keeps the list order.
            put("documentTypes", JSONArray().also { arr ->
                documentTypes.forEach { item -> arr.put(item) }
            })
            put("binaryFileAddressDatabase", binaryFileAddressDatabase)

        }
    }
    // endregion

    // region Cloneable

    public override fun clone(): DeAddressParserConfiguration = DeAddressParserConfiguration(
        documentTypes = this.documentTypes.toMutableList(),
        binaryFileAddressDatabase = this.binaryFileAddressDatabase
    )
    // endregion

}
