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

//region Barcode Scanner UI

fun SBNWRtuBarcodeScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuBarcodeScanner {
    // toSdkString receives screenName, so the JSON is built for this screen; a parse error throws
    // before any state is changed.
    val sdkConfiguration = BarcodeScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    if (configuration.containsKey("barcodeValueFilter")) {
        // A value that is not a String becomes null and is treated the same as an absent key.
        val valueFilter = configuration["barcodeValueFilter"] as? String

        // When the key is missing or empty, no filter is installed and the shared static pattern
        // is left as an earlier call set it.
        if (!valueFilter.isNullOrEmpty()) {
            // An invalid pattern throws here, before this.configuration is assigned, so the screen
            // keeps its previous configuration.
            val regex = Regex(valueFilter)
            SBNWRtuWrapper.barcodeValueFilter = regex
            sdkConfiguration.barcodeFilter = object : BarcodeFilter() {
                override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
                    // The regex is read from the shared static field on every call, not captured
                    // here, so a later configuration call replaces the pattern that this filter
                    // uses.
                    return SBNWRtuWrapper.barcodeValueFilter?.let {
                        // matches() requires the whole text to fit the pattern: with "\\d+", "123"
                        // is accepted but "123a" is rejected.
                        it.matches(barcode.textWithExtension)
                    } ?: super.acceptsBarcode(barcode)
                }
            }
        }
    }

    // Assigned last, so a failure above leaves the previous configuration in place.
    this.configuration = sdkConfiguration

    // Returns the receiver so the call can be chained.
    return this
}

//endregion

//region Barcodes Scanner Batch UI

fun SBNWRtuBarcodesBatchScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuBarcodesBatchScanner {
    val sdkConfiguration = BatchBarcodeScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )


    if (configuration.containsKey("barcodeValueFilter")) {
        val valueFilter = configuration["barcodeValueFilter"] as? String

        // As in the single scanner, a missing or empty filter leaves the shared static pattern
        // unchanged.
        if (!valueFilter.isNullOrEmpty()) {
            val regex = Regex(valueFilter)
            SBNWRtuWrapper.barcodeValueFilter = regex
            sdkConfiguration.barcodeFilter = object : BarcodeFilter() {
                override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
                    // Same shared-field lookup as the single scanner, so both screens use
                    // whichever pattern was set last.
                    return SBNWRtuWrapper.barcodeValueFilter?.let {
                        it.matches(barcode.textWithExtension)
                    } ?: super.acceptsBarcode(barcode)
                }
            }
        }
    }

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Edit UI

fun SBNWRtuCroppingScreen.withConfiguration(page: Map<String, Any>, configuration: Map<String, Any>): SBNWRtuCroppingScreen {
    // The page map is converted first and passed together with the screen JSON, so the cropping
    // screen opens on that page.
    val sdkConfiguration = CroppingConfiguration.fromJson(
        page.toSdkPage(),
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Document Scanner UI

fun SBNWRtuDocumentScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuDocumentScanner {
    val sdkConfiguration = DocumentScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Health Insurance Card Scanner UI

fun SBNWRtuEhicScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuEhicScanner {
    val sdkConfiguration = HealthInsuranceCardScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Generic Document Recognizer UI

fun SBNWRtuGenericDocumentRecognizer.withConfiguration(
    configuration: Map<String, Any>,
    imageResultsConfiguration: SBNWImageResultsConfiguration = SBNWImageResultsConfiguration.default,
): SBNWRtuGenericDocumentRecognizer {
    val sdkConfiguration = GenericDocumentRecognizerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    // When no value is given, SBNWImageResultsConfiguration.default is used, which replaces any
    // value set on an earlier call.
    this.imageResultsConfiguration = imageResultsConfiguration
    this.configuration = sdkConfiguration

    return this
}
//endregion

//region License Plate Scanner UI

fun SBNWRtuLicensePlateScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuLicensePlateScanner {
    val sdkConfiguration = LicensePlateScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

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

//region Check Recognizer UI

fun SBNWRtuCheckRecognizer.withConfiguration(configuration: Map<String, Any>): SBNWRtuCheckRecognizer {
    val sdkConfiguration = CheckRecognizerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Finder Document Scanner UI

fun SBNWRtuFinderDocumentScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuFinderDocumentScanner {
    val sdkConfiguration = FinderDocumentScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion

//region Vehicle identification number Scanner UI

fun SBNWRtuVinScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuVinScanner {
    val sdkConfiguration = VinScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    this.configuration = sdkConfiguration

    return this
}
//endregion
