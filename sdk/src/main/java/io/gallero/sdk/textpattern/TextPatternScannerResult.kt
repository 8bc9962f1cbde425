/*
 * Holds one text-pattern scan result (raw text, word boxes, symbol boxes, a confidence and a
 * validation flag) and converts it to and from maps, JSON and parcels. The JSONObject constructor
 * turns the JSON into a map first and then uses the map constructor. toJson writes the same keys
 * that the map constructor reads.
 */
package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class TextPatternScannerResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    val confidence: Double = 0.0,
    val validationSuccessful: Boolean = false
) : Parcelable {

    /**
     * getValue throws if rawText, wordBoxes or symbolBoxes is absent, and a value of the wrong
     * type throws on its cast. confidence accepts any Number, so an Int 1 becomes 1.0. If
     * confidence or validationSuccessful is missing, it falls back to 0.0 or false.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        rawText = source.getValue("rawText") as String,
        wordBoxes = (source.getValue("wordBoxes") as List<Any?>).map { WordBox(it as Map<String, Any?>) }.toList(),
        symbolBoxes = (source.getValue("symbolBoxes") as List<Any?>).map { SymbolBox(it as Map<String, Any?>) }.toList(),
        confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
        validationSuccessful = if (source.containsKey("validationSuccessful")) source["validationSuccessful"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config is not read here but is handed to every box's toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("rawText", rawText)

        val wordBoxesJsonArray = JSONArray()
        for (wordBox in wordBoxes) {
            wordBoxesJsonArray.put(wordBox.toJson(config))
        }
        json.put("wordBoxes", wordBoxesJsonArray)

        val symbolBoxesJsonArray = JSONArray()
        for (symbolBox in symbolBoxes) {
            symbolBoxesJsonArray.put(symbolBox.toJson(config))
        }
        json.put("symbolBoxes", symbolBoxesJsonArray)

        json.put("confidence", confidence)
        json.put("validationSuccessful", validationSuccessful)
        return json
    }

    /**
     * Builds new lists and copies each box through its own clone(), so the new result does not
     * share the old lists.
     */
    fun clone(): TextPatternScannerResult {
        return TextPatternScannerResult(
            rawText,
            wordBoxes.map { it.clone() },
            symbolBoxes.map { it.clone() },
            confidence,
            validationSuccessful
        )
    }
}
