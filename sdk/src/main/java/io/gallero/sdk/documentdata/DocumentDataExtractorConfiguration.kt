package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Configures the behaviour of the document data extraction engine.
 */
@Parcelize
data class DocumentDataExtractorConfiguration(

    /**
     * Options for the frame accumulation feature.
     */
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),

    /**
     * Field keys for fields that should never be included in the output of this data detector’s analysis.
     */
    var fieldExcludeList: List<String> = listOf(),

    /**
     * Configuration elements (configurators) for individual parts of the document data extraction process.
     */
    var configurations: List<DocumentDataExtractorConfigurationElement> = listOf(DocumentDataExtractorCommonConfiguration()),

    /**
     * Determines whether or not to return the crops of the detected document within the detection results.
     */
    var returnCrops: Boolean = false,

    /**
     * Determines the way the detected documents are judged.
     */
    var documentTrustMode: DocumentTrustMode = DocumentTrustMode.TRUSTED

) : Parcelable {

    /**
     * Deserializes the configuration from a map. This is the same format that would be returned from "toJson()".
     *
     * @param source - the map containing usually the parsed JSON data.
     * @throws IllegalArgumentException - if the map contains invalid data.
     */
    constructor(source: Map<String, Any?>) : this(
        resultAccumulationConfig = source.let {
            // Only a missing key falls back to the default. A present value of another type, or
            // null, fails the cast instead.
            when (it.containsKey("resultAccumulationConfig")) {
                true -> ResultAccumulationConfiguration(it["resultAccumulationConfig"] as Map<String, Any?>)
                false -> ResultAccumulationConfiguration()
            }
        },
        fieldExcludeList = source.let {
            when (it.containsKey("fieldExcludeList")) {
                // Every entry must be a String. The mapped result is a new list, not the source
                // one.
                true -> (it["fieldExcludeList"] as List<Any?>).map { it as String }.toList()
                false -> listOf()
            }
        },
        configurations = source.let {
            when (it.containsKey("configurations")) {
                // Each entry picks its subclass by its own "_type". An empty list stays empty;
                // only a missing key yields the common configuration.
                true -> (it["configurations"] as List<Any?>).map { DocumentDataExtractorConfigurationElement(it as Map<String, Any?>) }.toList()
                false -> listOf(DocumentDataExtractorCommonConfiguration())
            }
        },
        returnCrops = source.let {
            when (it.containsKey("returnCrops")) {
                true -> it["returnCrops"] as Boolean
                false -> false
            }
        },
        documentTrustMode = source.let {
            when (it.containsKey("documentTrustMode")) {
                true -> DocumentTrustMode.fromJson(it["documentTrustMode"] as String)
                false -> DocumentTrustMode.TRUSTED
            }
        },
    )

    /**
     * Converting to a map first lets JSON input share the map parsing, defaults and failures.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {

        @JvmStatic
        fun default() = DocumentDataExtractorConfiguration()
    }

    /**
     * Keys match those read by the map constructor, so feeding the output back through toMap()
     * rebuilds an equal configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        put("fieldExcludeList", JSONArray().apply { fieldExcludeList.forEach { put(it) } })
        put("configurations", JSONArray().apply { configurations.forEach { put(it.toJson(config)) } })
        put("returnCrops", returnCrops)
        put("documentTrustMode", documentTrustMode.toJson())
    }

    /**
     * copy() alone would share the nested configuration and both lists with the original. These
     * are rebuilt so that changing the clone leaves the original untouched.
     */
    fun clone(): DocumentDataExtractorConfiguration =
        copy(
            resultAccumulationConfig = this.resultAccumulationConfig.clone(),
            fieldExcludeList = ArrayList(this.fieldExcludeList),
            configurations = ArrayList(this.configurations.map { it.clone() })
        )
}
