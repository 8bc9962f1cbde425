/*
 * Defines the common type for the configuration entries of a document data extractor and builds
 * concrete ones. A map is turned into one of five subclasses according to its "_type" string, and
 * any other value throws. Every subclass must provide a type name, JSON output and a clone.
 */
package io.gallero.documentdata

import android.os.Parcelable
import io.gallero.common.ToJsonConfiguration
import org.json.JSONObject

sealed class DocumentDataExtractorConfigurationElement : Parcelable {
    companion object {
        // Picks the concrete subclass from the "_type" discriminator.
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>) =
            when (source["_type"]) {
                "MRZFallbackConfiguration" -> MrzFallbackConfiguration(source)
                "DeAddressParserConfiguration" -> DeAddressParserConfiguration(source)
                "EuropeanHealthInsuranceCardConfiguration" -> EuropeanHealthInsuranceCardConfiguration(
                    source
                )
                "DocumentDataExtractorCommonConfiguration" -> DocumentDataExtractorCommonConfiguration(
                    source
                )
                "DateValidationConfiguration" -> DateValidationConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        /**
         * Each of these three factories returns the default() instance of its subclass.
         */
        @JvmStatic
        fun deAddressParserConfiguration() = DeAddressParserConfiguration.default()

        @JvmStatic
        fun europeanHealthInsuranceCardConfiguration() =
            EuropeanHealthInsuranceCardConfiguration.default()

        @JvmStatic
        fun mrzFallbackConfiguration() = MrzFallbackConfiguration.default()
    }

    /**
     * Subclasses give their type name here, and the invoke factory reads the matching "_type" map
     * key to pick a subclass.
     */
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Declared to return the base type, so the copies in a list can be built without knowing each
     * concrete subclass.
     */
    abstract fun clone(): DocumentDataExtractorConfigurationElement
}
