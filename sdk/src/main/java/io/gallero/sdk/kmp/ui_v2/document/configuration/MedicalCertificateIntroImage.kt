/*
 * Models an intro-image choice that carries no settings of its own, written to JSON as an object
 * holding only its _type tag; fromJson parses the text into an object and hands it, via
 * fromJsonObject, to the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class MedicalCertificateIntroImage() : IntroImage() {
    /**
     * The map is accepted but never read, so every key, including _type, is ignored and the result
     * equals default().
     */
    constructor(source: Map<String, Any?>) : this()

    override val _type = "MedicalCertificateIntroImage"

    /**
     * config is unused because there are no fields to format.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("MedicalCertificateIntroImage"))
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): MedicalCertificateIntroImage {
            return MedicalCertificateIntroImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): MedicalCertificateIntroImage = MedicalCertificateIntroImage()
    }
}
