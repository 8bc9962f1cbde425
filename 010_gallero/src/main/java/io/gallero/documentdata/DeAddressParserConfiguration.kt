/*
 * Holds a list of document type names and three file-name strings as parcelable configuration.
 * Every field has a default, so the map constructor accepts any subset of keys and falls back to
 * an empty list or empty strings. The JSONObject constructor delegates to the map constructor
 * through toMap. toJson writes the list as a JSONArray beside the type tag. clone gives the copy
 * its own list.
 */
package io.gallero.documentdata

import android.os.Parcelable
import io.gallero.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DeAddressParserConfiguration(
    var documentTypes: List<String> = emptyList(),
    var binaryFileAddressDatabase: String = "",
    var binaryFilePostalCodes: String = "",
    var binaryFileStreetNames: String = ""
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    companion object {
        /**
         * Returns an instance built entirely from defaults: an empty list and three empty strings.
         */
        @JvmStatic
        fun default(): DeAddressParserConfiguration = DeAddressParserConfiguration()
    }

    /**
     * Excluded from the parcel because it is a constant that is set again whenever an instance is
     * constructed.
     */
    @IgnoredOnParcel
    override val _type: String = "DeAddressParserConfiguration"

    constructor(source: Map<String, Any?>) : this(
        documentTypes = if (source.containsKey("documentTypes")) (source["documentTypes"] as List<Any?>).map { it as String }.toList() else emptyList(),
        binaryFileAddressDatabase = if (source.containsKey("binaryFileAddressDatabase")) source["binaryFileAddressDatabase"] as String else "",
        binaryFilePostalCodes = if (source.containsKey("binaryFilePostalCodes")) source["binaryFilePostalCodes"] as String else "",
        binaryFileStreetNames = if (source.containsKey("binaryFileStreetNames")) source["binaryFileStreetNames"] as String else ""
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "DeAddressParserConfiguration")
        put("documentTypes", JSONArray().apply { documentTypes.forEach { put(it) } })
        put("binaryFileAddressDatabase", binaryFileAddressDatabase)
        put("binaryFilePostalCodes", binaryFilePostalCodes)
        put("binaryFileStreetNames", binaryFileStreetNames)
    }


    /**
     * map { it } builds a new list holding the same strings, so the clone and the original never
     * share one list instance.
     */
    override fun clone(): DeAddressParserConfiguration = DeAddressParserConfiguration(
        documentTypes = this.documentTypes.map { it },
        binaryFileAddressDatabase = this.binaryFileAddressDatabase,
        binaryFilePostalCodes = this.binaryFilePostalCodes,
        binaryFileStreetNames = this.binaryFileStreetNames
    )
}
