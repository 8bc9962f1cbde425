package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Contains information about a missing code that needs to be scanned.
 */
data class ExpectedBarcode(
    /**
     * The code value that needs to be scanned.
     */
    var barcodeValue: String,


    /**
     * The title to display above the expected code field in the collapsed state.
     */
    var title: String? = null,


    /**
     * The image URL or Base64 encoded image data to be displayed in the expanded state (optional).
     */
    var image: String? = null,


    /**
     * How often a scanned barcode must be the same, before this barcode can be selected and added to the list or fires the on detect delegate (optional).
     */
    var count: Int = 1
) {



    /**
     * barcodeValue is required: getValue throws if the key is absent, and the cast fails if it is
     * not a String. Optional keys present with a null value give null.
     */
    constructor(source: Map<String, Any?>) : this(
            source.getValue("barcodeValue") as String,
        when (source.containsKey("title")) {
            true -> source["title"] as String?
            false -> null
        },
        when (source.containsKey("image")) {
            true -> source["image"] as String?
            false -> null
        },
        when (source.containsKey("count")) {
            // Any Number is accepted, since decoded JSON may give 2.0 for 2. toInt truncates, so
            // 2.7 becomes 2. A null value fails the cast.
            true -> (source["count"] as Number).toInt()
            false -> 1
        },
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("barcodeValue", JsonPrimitive(barcodeValue))
            // Null title and image are written as explicit JSON null, not left out, so all four
            // keys are always present.
            put(
                "title", when (title) {
                    null -> JsonNull
                    else -> JsonPrimitive(title!!)
                }
            )
            put(
                "image", when (image) {
                    null -> JsonNull
                    else -> JsonPrimitive(image!!)
                }
            )
            put("count", JsonPrimitive(count))
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    companion object {
        // Throws on malformed text, or if the top level is not a JSON object.
        fun fromJson(jsonString: String): ExpectedBarcode {
            return ExpectedBarcode(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
