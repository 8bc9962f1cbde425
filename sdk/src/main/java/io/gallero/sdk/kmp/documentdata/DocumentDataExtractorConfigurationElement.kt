package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * An element that contains field-specific configuration parameters for document recognition.
 */
sealed class DocumentDataExtractorConfigurationElement {
    /**
     * Config type
     */
    abstract val _type: String

    /**
     * invoke lets callers write DocumentDataExtractorConfigurationElement(map) like a constructor,
     * even though the class is sealed and cannot be instantiated.
     */
    companion object {
        /**
         * Creates [DocumentDataExtractorConfigurationElement] from given [source]-object.
         */
        operator fun invoke(source: Map<String, Any?>): DocumentDataExtractorConfigurationElement {
            // The "_type" value is matched exactly, and "MRZFallbackConfiguration" is cased
            // differently from MrzFallbackConfiguration. A subclass without a branch here cannot
            // be read back from a map. An unknown type throws, and a missing one reports "null" in
            // the message.
            return when (source["_type"]) {
                "DateValidationConfiguration" -> DateValidationConfiguration(source)
                "DeAddressParserConfiguration" -> DeAddressParserConfiguration(source)
                "EuropeanHealthInsuranceCardConfiguration" -> EuropeanHealthInsuranceCardConfiguration(source)
                "MRZFallbackConfiguration" -> MrzFallbackConfiguration(source)
                "AutoFocusConfiguration" -> AutoFocusConfiguration(source)
                "GlareDetectionConfiguration" -> GlareDetectionConfiguration(source)
                "DocumentDataExtractorCommonConfiguration" -> DocumentDataExtractorCommonConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Creates a [DateValidationConfiguration] with the given parameters.
         */
        fun dateValidationConfiguration(fieldTypeName: String): DateValidationConfiguration {
            // Only fieldTypeName is set by name.
            return DateValidationConfiguration(
                fieldTypeName = fieldTypeName,
            )
        }

        /**
         * Creates a [DeAddressParserConfiguration] with the given parameters.
         */
        fun deAddressParserConfiguration(
            documentTypes: List<String>
        ): DeAddressParserConfiguration {
            // The caller's list is passed through as given; an empty list is not rejected here.
            return DeAddressParserConfiguration(
                documentTypes = documentTypes,
            )
        }

        /**
         * Creates a [EuropeanHealthInsuranceCardConfiguration] with default parameters.
         */
        fun europeanHealthInsuranceCardConfiguration() = EuropeanHealthInsuranceCardConfiguration()

        /**
         * Creates a [MrzFallbackConfiguration] with default parameters.
         */
        fun mrzFallbackConfiguration() = MrzFallbackConfiguration()

        /**
         * Creates a [AutoFocusConfiguration] with default parameters.
         */
        fun autoFocusConfiguration() = AutoFocusConfiguration()

        /**
         * Creates a [GlareDetectionConfiguration] with default parameters.
         */
        fun glareDetectionConfiguration() = GlareDetectionConfiguration()

        /**
         * Creates a [DocumentDataExtractorCommonConfiguration] with default parameters.
         */
        fun documentDataExtractorCommonConfiguration() = DocumentDataExtractorCommonConfiguration()
    }

    /**
     * Serializes this configuration element to a [JsonObject].
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject
}
