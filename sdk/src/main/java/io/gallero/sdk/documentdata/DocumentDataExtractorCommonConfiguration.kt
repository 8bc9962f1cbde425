/*
 * Holds the list of document type names that data extraction accepts, defaulting to nine fixed
 * names. It is converted to and from a JSON-shaped map tagged with a "_type" string. The map
 * constructor and toJson use the same keys, so a configuration written by toJson reads back with
 * the same list.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DocumentDataExtractorCommonConfiguration(
        var acceptedDocumentTypes: List<String> = listOf(
                "DeIdCardFront",
                "DeIdCardBack",
                "DeHealthInsuranceCardFront",
                "DePassport",
                "DeResidencePermitFront",
                "DeResidencePermitBack",
                "EuropeanHealthInsuranceCard",
                "EuropeanDriverLicenseFront",
                "EuropeanDriverLicenseBack"
        )
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    override val _type = "DocumentDataExtractorCommonConfiguration"

    constructor(json: JSONObject): this(json.toMap())
    /**
     * Only the presence of the key decides which list is used. An empty list under the key stays
     * empty instead of falling back to the nine defaults.
     */
    constructor(source: Map<String, Any?>
    ) : this(
            if (source.containsKey("acceptedDocumentTypes"))
                (source["acceptedDocumentTypes"] as List<*>).map {
                    // A non-string entry makes this cast throw ClassCastException.
                    it as String
                }.toList()
            else
                listOf(
                        "DeIdCardFront",
                        "DeIdCardBack",
                        "DeHealthInsuranceCardFront",
                        "DePassport",
                        "DeResidencePermitFront",
                        "DeResidencePermitBack",
                        "EuropeanHealthInsuranceCard",
                        "EuropeanDriverLicenseFront",
                        "EuropeanDriverLicenseBack"
                )
    )

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        // The tag is written as a literal that matches _type, so changing one without the other
        // breaks readers that dispatch on it.
        put("_type", "DocumentDataExtractorCommonConfiguration")
        put("acceptedDocumentTypes", JSONArray().apply {
            acceptedDocumentTypes.forEach { put(it) }
        })
    }

    /**
     * map builds a new list holding the same strings, so the clone does not share the list
     * instance with this configuration.
     */
    override fun clone() = DocumentDataExtractorCommonConfiguration(this@DocumentDataExtractorCommonConfiguration.acceptedDocumentTypes.map { it })


    companion object {
        // Lets Java callers invoke default() on the class itself, without going through Companion.
        @JvmStatic
        fun default() = DocumentDataExtractorCommonConfiguration()
    }
}
