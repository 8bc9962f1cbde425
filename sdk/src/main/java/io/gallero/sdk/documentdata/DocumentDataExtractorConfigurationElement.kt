package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A sealed class. Configuration elements (configurators) for individual parts of the document data extraction process can be one of the following:
 * @see DateValidationConfiguration
 * @see DeAddressParserConfiguration
 * @see EuropeanHealthInsuranceCardConfiguration
 * @see MrzFallbackConfiguration
 * @see AutoFocusConfiguration
 * @see GlareDetectionConfiguration
 * @see DocumentDataExtractorCommonConfiguration
 */
sealed class DocumentDataExtractorConfigurationElement : Parcelable {

    /**
     * The matching string in the factory below is the value read back from "_type". It does not
     * always equal the class name; see "MRZFallbackConfiguration".
     */
    abstract val _type: String

    /**
     * A map without "_type" matches no branch and throws IllegalArgumentException, like an unknown
     * name.
     */
    companion object {

        /**
         * Creates the matching configuration element from a map, chosen by its "_type" entry.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): DocumentDataExtractorConfigurationElement = when (source["_type"]) {
            "DateValidationConfiguration" -> DateValidationConfiguration(source)
            "DeAddressParserConfiguration" -> DeAddressParserConfiguration(source)
            "EuropeanHealthInsuranceCardConfiguration" -> EuropeanHealthInsuranceCardConfiguration(source)
            "MRZFallbackConfiguration" -> MrzFallbackConfiguration(source)
            "AutoFocusConfiguration" -> AutoFocusConfiguration(source)
            "GlareDetectionConfiguration" -> GlareDetectionConfiguration(source)
            "DocumentDataExtractorCommonConfiguration" -> DocumentDataExtractorCommonConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic
        fun dateValidationConfiguration(fieldTypeName: String) = DateValidationConfiguration(fieldTypeName = fieldTypeName)

        @JvmStatic
        fun deAddressParserConfiguration(documentTypes: List<String>) = DeAddressParserConfiguration(documentTypes)

        @JvmStatic
        fun europeanHealthInsuranceCardConfiguration() = EuropeanHealthInsuranceCardConfiguration()

        @JvmStatic
        fun mrzFallbackConfiguration() = MrzFallbackConfiguration()

        @JvmStatic
        fun autoFocusConfiguration() = AutoFocusConfiguration()

        @JvmStatic
        fun glareDetectionConfiguration() = GlareDetectionConfiguration()

        @JvmStatic
        fun documentDataExtractorCommonConfiguration() = DocumentDataExtractorCommonConfiguration()
    }

    /**
     * Overrides inherit this default argument, so callers may omit config on any subclass.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * The outer configuration's clone() calls this on every element, so its copied list shares no
     * elements with the original.
     */
    abstract fun clone(): DocumentDataExtractorConfigurationElement
}
