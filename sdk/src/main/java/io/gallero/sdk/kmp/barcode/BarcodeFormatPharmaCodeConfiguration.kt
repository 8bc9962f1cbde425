/*
 * Holds the settings for reading PharmaCode one-dimensional barcodes and converts them to and from
 * JSON. A map constructor builds an instance from decoded key/value data, and the companion's
 * fromJson feeds it a parsed JSON object. toJson writes every setting back out under the same keys
 * plus a "_type" tag, and toJsonString turns that object into text. Missing keys fall back to the
 * same defaults as the primary constructor.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All properties are mutable vars, and only these constructor parameters take part in the data
 * class's equals, hashCode and copy.
 */
data class BarcodeFormatPharmaCodeConfiguration(
override var regexFilter: String = "",
override var minimumSizeScore: Double = 0.0,
override var addAdditionalQuietZone: Boolean = false,
override var minimum1DQuietZoneSize: Int = 6,
override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
var minimumValue: Int = 16,
var allowNarrowBarsOnly: Boolean = false,
var allowWideBarsOnly: Boolean = false,
): BarcodeFormatOneDConfigurationBase() {

/**
 * Declared in the body, so it stays out of equality and copy, and it matches the "_type" literal
 * that toJson writes.
 */
override val _type: String = "BarcodeFormatPharmaCodeConfiguration"

/**
 * A key that is present with a null or wrongly typed value fails its cast and throws rather than
 * falling back to the default.
 */
constructor(source: Map<String, Any?>) : this(
regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
minimumValue = if (source.containsKey("minimumValue")) (source["minimumValue"] as Number).toInt() else 16,
allowNarrowBarsOnly = if (source.containsKey("allowNarrowBarsOnly")) source["allowNarrowBarsOnly"] as Boolean else false,
allowWideBarsOnly = if (source.containsKey("allowWideBarsOnly")) source["allowWideBarsOnly"] as Boolean else false,
)

override fun toJson(config: ToJsonConfiguration): JsonObject {
return buildJsonObject {
put("_type", JsonPrimitive("BarcodeFormatPharmaCodeConfiguration"))
put("regexFilter", JsonPrimitive(regexFilter))
put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
put("oneDConfirmationMode", oneDConfirmationMode.toJson())
put("minimumValue", JsonPrimitive(minimumValue))
put("allowNarrowBarsOnly", JsonPrimitive(allowNarrowBarsOnly))
put("allowWideBarsOnly", JsonPrimitive(allowWideBarsOnly))
}
}

fun toJsonString(config: ToJsonConfiguration): String {
return Json.encodeToString(JsonObject.serializer(), toJson(config))
}

companion object {
fun fromJson(jsonString: String): BarcodeFormatPharmaCodeConfiguration {
// Throws if the text is not valid JSON or its top level is not an object.
val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
return BarcodeFormatPharmaCodeConfiguration(fromJsonObject(jsonObject))
}

/**
* Returns the default configuration.
*/
fun default(): BarcodeFormatPharmaCodeConfiguration = BarcodeFormatPharmaCodeConfiguration()
}
}
