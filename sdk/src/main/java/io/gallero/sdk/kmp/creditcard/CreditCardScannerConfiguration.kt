package io.gallero.sdk.kmp.creditcard

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.frameaccumulation.ResultAccumulationConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All fields are mutable vars, so an instance shared between callers can change under them. copy()
 * is shallow and keeps the same resultAccumulationConfig instance.
 */
public data class CreditCardScannerConfiguration(
    /**
     * Returns true, if the Document Detector shall be used in detect accurate card borders,
     *  false if the found card border shall not be checked.
     */
    public var useDocumentDetector: Boolean = true,
    /**
     *  Returns true, if it is necessary for credit card to contain the expiry date, otherwise false.
     */
    public var requireExpiryDate: Boolean = true,
    /**
     * Returns true, if it is necessary for credit card to contain the cardholder name, otherwise false.
     */
    public var requireCardholderName: Boolean = true,
    /**
     * Configuration for accumulating recognition results.
     */
    public var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    /**
     * When enabled, the resulting credit card image is included in the data extraction result.
     */
    public var returnCreditCardImage: Boolean = false,
    /**
     * Determines the mode in which the recognition is performed.
     */
    public var processingMode: ProcessingMode = ProcessingMode.AUTO,
) {
    public companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object. An empty object
         * yields the defaults.
         */
        public fun fromJson(jsonString: String): CreditCardScannerConfiguration {
            val json = Json.parseToJsonElement(jsonString)
            return CreditCardScannerConfiguration(json.jsonObject.fromJsonObject())
        }

        public fun default(): CreditCardScannerConfiguration {
            return CreditCardScannerConfiguration()
        }
    }

    /**
     * Each missing key falls back to the primary constructor's default. A key that is present must
     * hold the expected type: a Boolean, a String for processingMode, or a map for
     * resultAccumulationConfig. Null or any other type throws.
     */
    public constructor(source: kotlin.collections.Map<String, Any?>): this(
            useDocumentDetector = if (source.containsKey("useDocumentDetector")) source["useDocumentDetector"] as Boolean else true,
            requireExpiryDate = if (source.containsKey("requireExpiryDate")) source["requireExpiryDate"] as Boolean else true,
            requireCardholderName = if (source.containsKey("requireCardholderName")) source["requireCardholderName"] as Boolean else true,
            resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig")) ResultAccumulationConfiguration(source["resultAccumulationConfig"] as kotlin.collections.Map<kotlin.String,Any?>) else ResultAccumulationConfiguration(),
            returnCreditCardImage = if (source.containsKey("returnCreditCardImage")) source["returnCreditCardImage"] as Boolean else false,
            processingMode = if (source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO,
    )
    /**
     * Every field is written, defaults included, so a reader never has to fall back on its own
     * defaults. The config is passed on only to the nested resultAccumulationConfig.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("useDocumentDetector", JsonPrimitive(useDocumentDetector))
            put("requireExpiryDate", JsonPrimitive(requireExpiryDate))
            put("requireCardholderName", JsonPrimitive(requireCardholderName))
            put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
            put("returnCreditCardImage", JsonPrimitive(returnCreditCardImage))
            put("processingMode", processingMode.toJson())
        }
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}
