/*
 * Gathers extractor settings through chained setters and turns them into a
 * DocumentDataExtractorConfiguration. build() turns the accepted types, the optional health
 * insurance and MRZ settings and the date validators into a list of configuration elements. The
 * crops flag, excluded fields and accumulation settings are passed alongside that list.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

class DocumentDataExtractorConfigurationBuilder {

    companion object {
        /**
         * Built once, on first access, from an untouched builder, so it accepts all document types
         * and sets no optional settings.
         */
        val defaultConfiguration by lazy { DocumentDataExtractorConfigurationBuilder().build() }
    }

    private var returnCrops: Boolean = false
    private var acceptedTypes = RootDocumentType.ALL_TYPES
    private var mrzConfig: MrzFallbackConfiguration? = null
    private var healthInsuranceConfig: EuropeanHealthInsuranceCardConfiguration? = null
    private var dateValidators: MutableMap<String, DateValidationConfiguration> = mutableMapOf()
    private var excludedFields = mutableSetOf<String>()
    private var resultAccumulationConfiguration = ResultAccumulationConfiguration()


    fun setReturnCrops(returnCrops: Boolean): DocumentDataExtractorConfigurationBuilder {
        this.returnCrops = returnCrops
        return this
    }

    fun setAcceptedDocumentTypes(types: List<RootDocumentType>): DocumentDataExtractorConfigurationBuilder {
        acceptedTypes = types
        return this
    }

    fun setMachineReadableZoneConfiguration(
        config: MrzFallbackConfiguration,
    ): DocumentDataExtractorConfigurationBuilder {
        mrzConfig = config
        return this
    }

    fun setEuropeanHealthInsuranceCardConfiguration(config: EuropeanHealthInsuranceCardConfiguration): DocumentDataExtractorConfigurationBuilder {
        healthInsuranceConfig = config
        return this
    }

    fun addDateValidatorConfiguration(config: DateValidationConfiguration): DocumentDataExtractorConfigurationBuilder {
        // Keyed by fieldTypeName, so adding a second validator for the same field replaces the
        // first.
        dateValidators[config.fieldTypeName] = config
        return this
    }

    fun addExcludedField(fieldName: String): DocumentDataExtractorConfigurationBuilder {
        // Held in a set, so adding the same name twice leaves one entry.
        excludedFields.add(fieldName)
        return this
    }

    fun setResultAccumulationConfig(config: ResultAccumulationConfiguration): DocumentDataExtractorConfigurationBuilder {
        resultAccumulationConfiguration = config
        return this
    }

    private fun buildConfigurationElements(): List<DocumentDataExtractorConfigurationElement> {
        val elements: MutableList<DocumentDataExtractorConfigurationElement> =
            mutableListOf()

        val types = acceptedTypes.map { it.type.name }
        // The common element always comes first, followed by health insurance, then MRZ, then the
        // date validators.
        elements.add(DocumentDataExtractorCommonConfiguration(types))

        healthInsuranceConfig?.also { elements.add(it) }

        // If MRZ is accepted with no MRZ setting, a default MrzFallbackConfiguration is stored in
        // the builder itself. It stays in later build() calls even after MRZ is dropped from the
        // accepted types.
        if (acceptedTypes.contains(RootDocumentType.MRZ) && mrzConfig == null) {
            mrzConfig = MrzFallbackConfiguration()
        }
        mrzConfig?.also { elements.add(it) }


        elements.addAll(dateValidators.values)

        return elements
    }

    fun build(): DocumentDataExtractorConfiguration {
        return DocumentDataExtractorConfiguration(
            resultAccumulationConfiguration = resultAccumulationConfiguration,
            excludedDocumentFields = excludedFields.toList(),
            elements = buildConfigurationElements(),
            returnCrops = returnCrops
        )
    }
}
