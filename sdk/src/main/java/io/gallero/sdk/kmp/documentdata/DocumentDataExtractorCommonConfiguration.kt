/*
 * Sets which document types the data extractor accepts, as one tagged element of the extractor
 * configuration. The primary and map constructors default to the same nine type names, so a
 * missing key and default() agree. toJson writes a "_type" tag beside the list, and the map
 * constructor ignores that tag on the way back.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentDataExtractorCommonConfiguration(
    var acceptedDocumentTypes: List<String> = listOf(
        "DeIdCardFront",
        "DeIdCardBack",
        "DeHealthInsuranceCardFront",
        "DePassport",
        "DeResidencePermitFront",
        "DeResidencePermitBack",
        "EuropeanHealthInsuranceCard",
        "EuropeanDriverLicenseFront",
        "EuropeanDriverLicenseBack",
  )
) : DocumentDataExtractorConfigurationElement() {

  /**
   * toJson writes the same literal instead of reading this field, so both must change together.
   */
  override val _type: String = "DocumentDataExtractorCommonConfiguration"

  /**
   * A missing key gives the defaults, but a key present with null fails the cast, and any
   * non-String entry throws ClassCastException. An empty list stays empty instead of falling back
   * to the defaults.
   */
  constructor(source: Map<String, Any?>) : this(
    acceptedDocumentTypes = if(source.containsKey("acceptedDocumentTypes"))
        (source["acceptedDocumentTypes"] as List<Any?>).map { it as String }.toList()
    else
        listOf(
            "DeIdCardFront",
            "DeIdCardBack",
            "DeHealthInsuranceCardFront",
            "DePassport",
            "DeResidencePermitFront",
            "DeResidencePermitBack",
            "EuropeanHealthInsuranceCard",
            "EuropeanDriverLicenseFront",
            "EuropeanDriverLicenseBack",
      )
        )

  companion object {
    fun fromJson(jsonString: String) = DocumentDataExtractorCommonConfiguration(fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))
    fun default() =
        DocumentDataExtractorCommonConfiguration()
  }

  /**
   * config is not used, since this element holds only strings and no images.
   */
  override fun toJson(config: ToJsonConfiguration): JsonObject {
    return buildJsonObject {
      put("_type", JsonPrimitive("DocumentDataExtractorCommonConfiguration"))
      put(
        "acceptedDocumentTypes",
        buildJsonArray {
          this@DocumentDataExtractorCommonConfiguration.acceptedDocumentTypes.forEach { child ->
            add(JsonPrimitive(child))
          }
        }
      )
    }
  }

  fun toJsonString(config: ToJsonConfiguration): String {
    return kotlinx.serialization.json.Json.encodeToString(kotlinx.serialization.json.JsonObject.serializer(), this.toJson(config))
  }
}
