/*
 * Holds the settings for document data extraction: a result-accumulation configuration, a list of
 * excluded field names and a list of extractor configuration elements. It can be built from a map
 * or a JSONObject and written back out with toJson. Each entry of "configurations" is turned into
 * a concrete element by the "_type" factory on DocumentDataExtractorConfigurationElement. clone
 * copies the nested configuration objects rather than sharing them.
 */
package io.gallero.documentdata

import android.os.Parcelable
import io.gallero.common.ToJsonConfiguration
import io.gallero.common.toMap
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DocumentDataExtractorConfiguration(
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    var fieldExcludeList: List<String> = listOf(),
    var configurations: List<DocumentDataExtractorConfigurationElement>
) : Parcelable {

    /**
     * "resultAccumulationConfig" and "fieldExcludeList" fall back to defaults when absent, but
     * "configurations" is required: getValue throws NoSuchElementException if the key is missing.
     * A value of the wrong shape fails its cast with ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("resultAccumulationConfig"))
            ResultAccumulationConfiguration(
                source["resultAccumulationConfig"] as Map<String, Any?>
            ) else ResultAccumulationConfiguration(),
        if (source.containsKey("fieldExcludeList"))
            (source["fieldExcludeList"] as List<Any?>).map { it as String }.toList() else listOf(),
        (source.getValue("configurations") as List<Any?>)
            .map {
                // Each entry goes through the "_type" dispatch, so one unknown or missing type
                // rejects the whole configuration with IllegalArgumentException.
                DocumentDataExtractorConfigurationElement(
                    it as Map<String, Any?>
                )
            }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All three keys are always written, even when the lists are empty, and the same config is
     * passed to every nested toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        put(
            "fieldExcludeList",
            (JSONArray().apply {
                fieldExcludeList.forEach { put(it) }
            })
        )
        put(
            "configurations",
            (JSONArray().apply {
                configurations.forEach { put(it.toJson(config)) }
            })
        )
    }

    /**
     * Elements are cloned one by one, so changing the copy's configurations leaves the source
     * untouched.
     */
    fun clone() = DocumentDataExtractorConfiguration(
        resultAccumulationConfig = resultAccumulationConfig.clone(),
        fieldExcludeList = fieldExcludeList.map { it },
        configurations = configurations.map { it.clone() }
    )
}
