/*
 * Holds the check scanner settings and converts them to and from JSON-style data. The primary
 * constructor supplies the defaults. The map constructor reads optional keys and falls back to
 * those same defaults, and the JSONObject constructor passes its data to it through toMap. toJson
 * writes every field under the keys the map constructor reads, so its output can be fed back in.
 * clone builds a new list and a cloned accumulation configuration, so the copy does not share
 * those objects with the original.
 */
package io.gallero.sdk.check

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Configuration holder for Gallero Check Scanner.
 */
@Parcelize
data class CheckScannerConfiguration(
    /**
     * Flag for real-time document detection.
     */
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    /**
     * List of accepted [CheckStandard]s.
     */
    var acceptedCheckStandards: List<CheckStandard> = emptyList(),
    /**
     * Configurations for frame accumulation
     */
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),

    /**
     * Parameter pointed what is the mode of processing should we use. Default value is [ProcessingMode.AUTO]
     * @see [ProcessingMode]
     */
    var processingMode: ProcessingMode = ProcessingMode.AUTO
) : Parcelable {

    /**
     * Each key is optional, and a missing key yields the primary constructor's default, so an
     * empty map gives the same result as default(). A key that is present is cast directly, so a
     * value of the wrong type, such as a number under processingMode, throws ClassCastException
     * instead of falling back to the default.
     */
    constructor(source: Map<String, Any>) : this(
        documentDetectionMode = if (source.containsKey("documentDetectionMode"))
            CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String)
        else CheckDocumentDetectionMode.DISABLED,
        acceptedCheckStandards = if (source.containsKey("acceptedCheckStandards"))
            (source["acceptedCheckStandards"] as List<Any?>).map { CheckStandard.fromJson(it as String) }.toList()
        else emptyList(),
        resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig"))
            ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>)
        else ResultAccumulationConfiguration(),
        processingMode = if (source.containsKey("processingMode"))
            ProcessingMode.fromJson(source["processingMode"] as String)
        else ProcessingMode.AUTO
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Serializes this configuration to a JSON object.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        val json = JSONObject()
        json.put("documentDetectionMode", documentDetectionMode.toJson())
        // Standards are written as a JSON array of their toJson strings in list order. An empty
        // list still writes an empty array, so the key is always present.
        json.put("acceptedCheckStandards", JSONArray().apply {
            acceptedCheckStandards.forEach { put(it.toJson()) }
        })
        json.put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        json.put("processingMode", processingMode.toJson())
        return json
    }

    /**
     * Creates deep copy of current [CheckScannerConfiguration]
     * @return [CheckScannerConfiguration] with own nested classes and collections
     */
    fun clone(): CheckScannerConfiguration = CheckScannerConfiguration(
        documentDetectionMode = documentDetectionMode,
        acceptedCheckStandards = acceptedCheckStandards.map { it },
        resultAccumulationConfig = resultAccumulationConfig.clone(),
        processingMode = processingMode
    )

    companion object {

        /**
         * Creates default instance of [CheckScannerConfiguration]
         */
        @JvmStatic
        fun default(): CheckScannerConfiguration = CheckScannerConfiguration()
    }
}
