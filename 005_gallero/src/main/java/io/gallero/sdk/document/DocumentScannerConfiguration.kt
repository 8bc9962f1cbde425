/*
 * Pairs a detection engine mode with detection parameters, defaulting to ML and a default
 * DocumentScannerParameters. The JSON constructor goes through toMap to the map constructor, which
 * falls back to those defaults when a key is absent. toJson writes the mode name and passes its
 * config on to the parameters' toJson.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentScannerConfiguration(
    /**
     * DocumentScannerEngineMode
     */
    var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,
    var parameters: DocumentScannerParameters = DocumentScannerParameters())
        : Parcelable {


    constructor(json: JSONObject)
    : this(json.toMap()) {}

    constructor(source: Map<String, Any?>)
    : this(
    
    
            engineMode = if (source.containsKey("engineMode")) {
                // valueOf needs an exact constant name such as "ML" and throws otherwise; a
                // present key holding null fails the String cast instead of taking the default.
                DocumentScannerEngineMode.fromJson(source["engineMode"] as String)
            } else {
                DocumentScannerEngineMode.ML
            },


            parameters = if (source.containsKey("parameters")) {
                DocumentScannerParameters(source["parameters"] as Map<String, Any?>)
            } else {
                DocumentScannerParameters()
            }
    ) {}

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default() ): JSONObject {
        val json = JSONObject()
        val object_ = json


        object_.put("engineMode", engineMode.toJson())

        object_.put("parameters", parameters.toJson(config))

        return json
    }    

    /**
     * The mode is passed over as is, while parameters comes from parameters.clone() rather than
     * the same reference.
     */
    fun clone(): DocumentScannerConfiguration =
        DocumentScannerConfiguration(
    
                engineMode = engineMode,

                parameters = parameters.clone()
        )

    companion object {
        @JvmStatic
        fun default(): DocumentScannerConfiguration = DocumentScannerConfiguration()
    }
}
