package io.gallero.sdk.sdk_native_wrapper

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.extensions.toSdkString
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWCleanRecognitionWithRegex
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWGenericTextNotEmptyValidation
import io.gallero.sdk.sdk_native_wrapper.models.SBNWImageResultsConfiguration
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodeScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodesBatchScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCheckRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCroppingScreen
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuDocumentScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuEhicScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuFinderDocumentScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuGenericDocumentRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuLicensePlateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMedicalCertificateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMrzScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuTextDataScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuVinScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration

//region MRZ Scanner UI

fun SBNWRtuMrzScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuMrzScanner {
    val sdkConfiguration = MRZScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Generic Text Scanner UI

fun SBNWRtuTextDataScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuTextDataScanner {
    val sdkConfiguration = TextDataScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    if (configuration.containsKey("textDataValueFilter")) {
        val valueFilter = configuration["textDataValueFilter"] as? String

        // The static pattern is assigned before the callbacks are set, so it is in place when the
        // native config is built.
        if (!valueFilter.isNullOrEmpty()) {
            SBNWRtuTextDataScanner.textDataValueFilter = Regex(valueFilter)
            sdkConfiguration.nativeConfig.cleanRecognitionResultCallback = SBNWCleanRecognitionWithRegex::class.java
            sdkConfiguration.nativeConfig.validationCallback = SBNWGenericTextNotEmptyValidation::class.java
        } else {
            // Clearing the pattern stops a regex from an earlier text data screen from carrying
            // over.
            SBNWRtuTextDataScanner.textDataValueFilter = null
        }
    } else {
        // Also cleared when the key is absent, so the static pattern only ever reflects the latest
        // configuration.
        SBNWRtuTextDataScanner.textDataValueFilter = null
    }

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Medical Certificate Scanner UI

fun SBNWRtuMedicalCertificateScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuMedicalCertificateScanner {
    val sdkConfiguration = MedicalCertificateRecognizerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion
