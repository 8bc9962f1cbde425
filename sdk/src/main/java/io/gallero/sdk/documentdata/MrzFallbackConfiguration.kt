/*
 * Configures which countries and MRZ document types an MRZ fallback accepts, as an element of a
 * document-data extractor configuration. It reads from a map or JSONObject and writes back to
 * JSON. Missing keys on input become empty lists, and output always writes the _type tag plus both
 * arrays.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.mrz.MrzDocumentType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * MRZ fallback configuration: the countries and MRZ document types it accepts.
 * Empty lists are the default.
 */
@Parcelize
data class MrzFallbackConfiguration(
    /**
     * Accepted countries using ISO 3166-1 alpha-3 value (eg.: DEU).
     */
    var acceptedCountries: List<String> = emptyList(),
    /**
     * Accepted MRZ document types to fallback into.
     */
    var acceptedMRZTypes: List<MrzDocumentType> = emptyList()
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    /**
     * Excluded from parcelling; the value is fixed, so a copy rebuilt from a parcel gets it again
     * from this initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "MRZFallbackConfiguration"

    /**
     * Each key is optional, but a present key must hold a list of strings, and each type name goes
     * through MrzDocumentType.fromJson.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        acceptedCountries = if (source.containsKey("acceptedCountries")) (source["acceptedCountries"] as List<Any?>).map {
            it as String
        }.toList() else emptyList(),
        acceptedMRZTypes = if (source.containsKey("acceptedMRZTypes")) (source["acceptedMRZTypes"] as List<Any?>).map {
            MrzDocumentType.fromJson(it as String)
        }.toList() else emptyList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config argument is not passed on; each document type is written with its own toJson(),
     * the counterpart of fromJson on read.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "MRZFallbackConfiguration")
            put("acceptedCountries", JSONArray().apply {
                acceptedCountries.forEach { put(it) }
            })
            put("acceptedMRZTypes", JSONArray().apply {
                acceptedMRZTypes.forEach { put(it.toJson()) }
            })
        }
    }

    /**
     * Copies both lists into new lists; the elements themselves are shared, since neither the
     * strings nor the document types are cloned.
     */
    override fun clone() = MrzFallbackConfiguration(
        acceptedCountries = acceptedCountries.map { it },
        acceptedMRZTypes = acceptedMRZTypes.map { it }
    )

    companion object {
        @JvmStatic
        fun default() = MrzFallbackConfiguration()
    }
}
