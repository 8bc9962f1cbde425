/*
 * Configures German address parsing with the document types to handle and an address database
 * given as a string, and converts that setting to and from JSON. fromJson parses text, maps it
 * through fromJsonObject and uses the map constructor. toJson writes the "_type" discriminator,
 * the type list as a JSON array and the database string. toJsonString serializes that object to
 * text.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 *  Parses a German address.
 */
data class DeAddressParserConfiguration constructor(

    /**
     * Document types to parse.
     */
    var documentTypes: List<String>,

    /**
     * Binary file address database.
     */
    var binaryFileAddressDatabase: String = ""

) : DocumentDataExtractorConfigurationElement() {

    /**
     * Discriminator string; toJson emits the same literal, so the two must be kept in step by
     * hand.
     */
    override val _type: String =
        "DeAddressParserConfiguration"

    /**
     * documentTypes is required (getValue throws if absent) and every element is cast to String,
     * so a null or non-string item throws. A missing database key takes the same default as the
     * primary constructor, but a present null fails the String cast.
     */
    constructor(source: Map<String, Any?>) : this (
        documentTypes = (source.getValue("documentTypes") as List<*>).map { item -> item as String}.toList(),
        binaryFileAddressDatabase = if (source.containsKey("binaryFileAddressDatabase")) source["binaryFileAddressDatabase"] as String else ""
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("DeAddressParserConfiguration"))
            // List order is kept, and an empty list yields an empty array.
            put("documentTypes", buildJsonArray {
                for (item in this@DeAddressParserConfiguration.documentTypes) {
                    add(JsonPrimitive(item))
                }
            })
            // Always written, even when it holds the default.
            put("binaryFileAddressDatabase", JsonPrimitive(this@DeAddressParserConfiguration.binaryFileAddressDatabase))
        }
    }

    /**
     * Builds the object through toJson, so config is likewise ignored here.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        /**
         * Throws if the text is not a JSON object or lacks documentTypes.
         */
        fun fromJson(jsonString: String): DeAddressParserConfiguration {
            return DeAddressParserConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
