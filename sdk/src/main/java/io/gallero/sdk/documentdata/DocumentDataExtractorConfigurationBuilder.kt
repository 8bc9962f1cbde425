/*
 * Collects document data extractor settings through chained setters and assembles them into a
 * DocumentDataExtractorConfiguration when build is called. build copies the excluded fields into a
 * list. It also turns the accepted types, health insurance card, MRZ and date validator settings
 * into an ordered list of configuration elements.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

class DocumentDataExtractorConfigurationBuilder() {
    private var returnCrops = false
    private var acceptedTypes = RootDocumentType.ALL_TYPES
    private var mrzConfig: MrzFallbackConfiguration? = null
    private var healthInsuranceConfig: EuropeanHealthInsuranceCardConfiguration? = null
    private var dateValidators = mutableMapOf<String, DateValidationConfiguration>()
    private var excludedFields = mutableSetOf<String>()
    private var resultAccumulationConfiguration = ResultAccumulationConfiguration()

    /**
     * The list comes out in a fixed order: the common element with the accepted type names, then
     * the health insurance card element, then MRZ, then the date validators.
     */
    private fun buildConfigurationElements(): List<DocumentDataExtractorConfigurationElement> {
        val configs = mutableListOf<DocumentDataExtractorConfigurationElement>()
        configs += DocumentDataExtractorCommonConfiguration(acceptedTypes.map { it.type.name })
        healthInsuranceConfig?.let { configs += it}
        // The default MRZ configuration is stored in the field, so after one build with MRZ
        // accepted, later builds keep it even if MRZ is removed from the accepted types.
        if (acceptedTypes.contains(RootDocumentType.MRZ) && mrzConfig == null) mrzConfig = MrzFallbackConfiguration()
        mrzConfig?.let { configs += it}
        configs += dateValidators.values
        return configs
    }

    fun setReturnCrops(returnCrops: Boolean): DocumentDataExtractorConfigurationBuilder {
        this.returnCrops = returnCrops
        return this
    }

    fun setAcceptedDocumentTypes(types: List<RootDocumentType>): DocumentDataExtractorConfigurationBuilder {
        this.acceptedTypes = types
        return this
    }

    fun setMachineReadableZoneConfiguration(config: MrzFallbackConfiguration): DocumentDataExtractorConfigurationBuilder {
        mrzConfig = config
        return this
    }

    fun setEuropeanHealthInsuranceCardConfiguration(config: EuropeanHealthInsuranceCardConfiguration): DocumentDataExtractorConfigurationBuilder {
        healthInsuranceConfig = config
        return this
    }

    fun addDateValidatorConfiguration(config: DateValidationConfiguration): DocumentDataExtractorConfigurationBuilder {
        // Validators are keyed by field type name, so a second validator for the same field
        // replaces the first.
        dateValidators[config.fieldTypeName] = config
        return this
    }

    fun addExcludedField(fieldName: String): DocumentDataExtractorConfigurationBuilder {
        excludedFields.add(fieldName)
        return this
    }

    fun setResultAccumulationConfig(config: ResultAccumulationConfiguration): DocumentDataExtractorConfigurationBuilder {
        resultAccumulationConfiguration = config
        return this
    }

    /**
     * The excluded fields and date validators are copied at this point, so later setter calls do
     * not change a configuration that was already built.
     */
    fun build(): DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration(
        resultAccumulationConfig = resultAccumulationConfiguration,
        fieldExcludeList = excludedFields.toList(),
        configurations = buildConfigurationElements(),
        returnCrops = returnCrops
    )

    companion object {
        // Built once on first access from a builder with all defaults, and then shared.
        val defaultConfiguration: DocumentDataExtractorConfiguration by lazy {
            DocumentDataExtractorConfigurationBuilder().build()
        }
    }
}
