/*
 * Holds one text-pattern scan result (raw text, word boxes, symbol boxes and a confidence score)
 * and moves it between maps, JSON and parcels. The map constructor does the reading, and the JSON
 * constructor feeds it through toMap. toJson writes the same four keys that the map constructor
 * reads.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.SymbolBox
import io.gallero.sdk.textpattern.WordBox
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
@StabilityInferred(parameters = 0)
data class TextPatternScannerUiResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    val confidence: Double = 0.0,
) : Parcelable {
    /**
     * A missing rawText, wordBoxes or symbolBoxes key makes getValue throw. Only confidence is
     * optional: any Number is accepted, so an Int 1 becomes 1.0, and an absent key gives 0.0.
     */
    constructor(source: Map<String, Any?>) : this(
        rawText = source.getValue("rawText") as String,
        wordBoxes = (source.getValue("wordBoxes") as List<Any?>).map { WordBox(it as Map<String, Any?>) }.toList(),
        symbolBoxes = (source.getValue("symbolBoxes") as List<Any?>).map { SymbolBox(it as Map<String, Any?>) }.toList(),
        confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The same config is handed down to every box's toJson, so all nested boxes are written under
     * one setting.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject = JSONObject().apply {
        put("rawText", rawText)
        put("wordBoxes", JSONArray().apply { wordBoxes.forEach { put(it.toJson(config)) } })
        put("symbolBoxes", JSONArray().apply { symbolBoxes.forEach { put(it.toJson(config)) } })
        put("confidence", confidence)
    }

    /** Deep copy: word and symbol boxes are cloned individually. */
    fun clone(): TextPatternScannerUiResult = TextPatternScannerUiResult(
        rawText,
        wordBoxes.map { it.clone() },
        symbolBoxes.map { it.clone() },
        confidence,
    )

}
