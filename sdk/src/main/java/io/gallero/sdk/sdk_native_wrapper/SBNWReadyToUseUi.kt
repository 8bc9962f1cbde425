/*
 * Builds and configures the ready-to-use scanner screens from plain maps of settings.
 * SBNWReadyToUseUi hands out one lazily created wrapper per screen. Each withConfiguration
 * extension serialises the map with toSdkString(screenName), parses the result with the matching
 * configuration's fromJson, passes it to setConfiguration and returns the wrapper so calls can
 * chain. The barcode and text data screens also read an optional regular expression from the map
 * and keep it in a static field, which their filter or cleaner reads later while scanning.
 * startBarcodeScannerV2 bypasses the wrappers and launches the newer barcode screen directly.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.app.Activity
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension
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
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.barcode.SBWrapperOperations
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import org.json.JSONObject

/**
 * Holds one wrapper per ready-to-use screen. Each wrapper is built on first access and then reused
 * for the life of this instance; Kotlin's default lazy creates it at most once, even if it is
 * first read from several threads.
 */
class SBNWReadyToUseUi {
    val barcodeScanner by lazy { SBNWRtuBarcodeScanner() }
    /**
     * Not a new instance: this lazy only returns the companion object, so every SBNWReadyToUseUi
     * shares the same one.
     */
    val barcodeScannerV2 by lazy { SBWrapperRtuBarcodeScannerV2.Companion }
    val barcodesBatchScanner by lazy { SBNWRtuBarcodesBatchScanner() }
    val croppingScreen by lazy { SBNWRtuCroppingScreen() }
    val documentScanner by lazy { SBNWRtuDocumentScanner() }
    val ehicScanner by lazy { SBNWRtuEhicScanner() }
    val genericDocumentRecognizer by lazy { SBNWRtuGenericDocumentRecognizer() }
    val licensePlateScanner by lazy { SBNWRtuLicensePlateScanner() }
    val medicalCertificateScanner by lazy { SBNWRtuMedicalCertificateScanner() }
    val mrzScanner by lazy { SBNWRtuMrzScanner() }
    val textDataScanner by lazy { SBNWRtuTextDataScanner() }
    val checkRecognizer by lazy { SBNWRtuCheckRecognizer() }
    val finderDocumentScanner by lazy { SBNWRtuFinderDocumentScanner() }
    val vinScanner by lazy { SBNWRtuVinScanner() }

    companion object {
        @JvmStatic
        fun startBarcodeScannerV2(
            activity: Activity,
            configuration: Map<String, Any>,
            jsonResultDelegate: SBWrapperResultDelegate?,
            wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
        ) {
            // The settings map is wrapped in a JSONObject here. The license info is read from
            // SBNWOperations.internalSdk at call time, not when this class is created. The
            // optional item callback goes along with BarcodeScannerActivity's result contract.
            SBWrapperOperations.startBarcodeScannerV2(
                activity,
                SBNWOperations.internalSdk.licenseInfo,
                JSONObject(configuration),
                jsonResultDelegate,
                BarcodeScannerActivity.ResultContract(),
                wrapperMapBarcodeItemCallback,
            )
        }
    }
}

//region Barcode Scanner UI

fun SBNWRtuBarcodeScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuBarcodeScanner {
    // screenName is the wrapper's own value, given to toSdkString to produce the string that
    // fromJson parses.
    val sdkConfiguration = BarcodeScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    // The filter is optional. When the key is absent, its value is not a String or the String is
    // empty, no barcode filter is set on this configuration.
    if (configuration.containsKey("barcodeValueFilter")) {
        val valueFilter = configuration["barcodeValueFilter"] as? String

        if (!valueFilter.isNullOrEmpty()) {
            // The pattern lives in a static field shared by the wrappers, not in this
            // configuration. A later call with another pattern therefore also changes what this
            // filter accepts.
            SBNWRtuWrapper.barcodeValueFilter = Regex(valueFilter)
            sdkConfiguration.setBarcodeFilter(object : BarcodeFilter() {
                override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
                    // The static is read for each barcode, not captured when the filter is made.
                    // matches needs the whole textWithExtension to fit the pattern: with the
                    // pattern \d+, the text 123 is accepted and A123 is rejected. If the static is
                    // null at that time, the base filter's own answer is used.
                    return SBNWRtuWrapper.barcodeValueFilter?.let {
                        it.matches(barcode.textWithExtension)
                    } ?: super.acceptsBarcode(barcode)
                }
            })
        }
    }

    setConfiguration(sdkConfiguration)

    // Returning the receiver lets a caller chain this call into the wrapper's next one.
    return this
}

//endregion

//region Barcodes Scanner Batch UI

fun SBNWRtuBarcodesBatchScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuBarcodesBatchScanner {
    // The batch screen follows the same steps as the single barcode screen, but with the batch
    // configuration type.
    val sdkConfiguration = BatchBarcodeScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )


    if (configuration.containsKey("barcodeValueFilter")) {
        val valueFilter = configuration["barcodeValueFilter"] as? String

        if (!valueFilter.isNullOrEmpty()) {
            // This is the same static field the single barcode screen uses, so a pattern set here
            // is also what that screen's filter reads.
            SBNWRtuWrapper.barcodeValueFilter = Regex(valueFilter)
            sdkConfiguration.setBarcodeFilter(object : BarcodeFilter() {
                override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
                    return SBNWRtuWrapper.barcodeValueFilter?.let {
                        it.matches(barcode.textWithExtension)
                    } ?: super.acceptsBarcode(barcode)
                }
            })
        }
    }

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Edit UI

fun SBNWRtuCroppingScreen.withConfiguration(page: Map<String, Any>, configuration: Map<String, Any>): SBNWRtuCroppingScreen {
    // Cropping needs the page to edit as well as the screen settings. The page map is converted
    // with toSdkPage, and both values go to fromJson.
    val sdkConfiguration = CroppingConfiguration.fromJson(
        page.toSdkPage(),
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Document Scanner UI

fun SBNWRtuDocumentScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuDocumentScanner {
    // Screens like this one read no keys of their own. The whole map goes through toSdkString and
    // fromJson.
    val sdkConfiguration = DocumentScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Health Insurance Card Scanner UI

fun SBNWRtuEhicScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuEhicScanner {
    val sdkConfiguration = HealthInsuranceCardScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Generic Document Recognizer UI

fun SBNWRtuGenericDocumentRecognizer.withConfiguration(
    configuration: Map<String, Any>,
    imageResultsConfiguration: SBNWImageResultsConfiguration = SBNWImageResultsConfiguration.Default,
): SBNWRtuGenericDocumentRecognizer {
    // The image results setting is stored on the wrapper apart from the parsed screen
    // configuration, and the two are not merged here.
    val sdkConfiguration = GenericDocumentRecognizerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    // When no value is given, SBNWImageResultsConfiguration.Default is used, which replaces any
    // value set on an earlier call.
    this.imageResultsConfiguration = imageResultsConfiguration
    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region License Plate Scanner UI

fun SBNWRtuLicensePlateScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuLicensePlateScanner {
    // This follows the same plain path as the document scanner: map to string, string to
    // configuration, configuration to the wrapper.
    val sdkConfiguration = LicensePlateScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion


//region Check Recognizer UI

fun SBNWRtuCheckRecognizer.withConfiguration(configuration: Map<String, Any>): SBNWRtuCheckRecognizer {
    val sdkConfiguration = CheckScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Finder Document Scanner UI

fun SBNWRtuFinderDocumentScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuFinderDocumentScanner {
    val sdkConfiguration = FinderDocumentScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Vehicle identification number Scanner UI

fun SBNWRtuVinScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuVinScanner {
    val sdkConfiguration = VinScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region MRZ Scanner UI

fun SBNWRtuMrzScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuMrzScanner {
    val sdkConfiguration = MRZScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion

//region Generic Text Scanner UI

fun SBNWRtuTextDataScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuTextDataScanner {
    // The string is kept because it is parsed twice: once into the screen configuration, and again
    // below to pull out the step.
    val sdkString = configuration.toSdkString(screenName)
    val sdkConfiguration = TextDataScannerConfiguration.fromJson(sdkString)
    // The screen takes its step beside the configuration: the JSON's step, else a step with no texts.
    var step = JSONObject(sdkString).optJSONObject("textDataScannerStep")
        ?.let { TextDataScannerStep.fromJson(it.toString()) }
        ?: TextDataScannerStep(stepTag = "", title = "", guidanceText = "")

    // Every branch assigns the static pattern. A call without a usable textDataValueFilter
    // therefore clears a pattern left by an earlier call, instead of leaving it active.
    if (configuration.containsKey("textDataValueFilter")) {
        val valueFilter = configuration["textDataValueFilter"] as? String

        // The static pattern is assigned before the callbacks are set, so it is in place when the
        // step's cleaner runs.
        if (!valueFilter.isNullOrEmpty()) {
            SBNWRtuTextDataScanner.textDataValueFilter = Regex(valueFilter)
            // copy keeps the step's tag, title and guidance text and adds the regex cleaner and a
            // non-empty check. Without a pattern, the step goes on as parsed, or as the blank
            // default.
            step = step.copy(
                cleanRecognitionResultCallback = SBNWCleanRecognitionWithRegex(),
                validationCallback = SBNWGenericTextNotEmptyValidation()
            )
        } else {
            SBNWRtuTextDataScanner.textDataValueFilter = null
        }
    } else {
        SBNWRtuTextDataScanner.textDataValueFilter = null
    }

    // This screen takes the configuration and the step together as one InputParams value, unlike
    // the other wrappers, which take the configuration alone.
    setConfiguration(TextDataScannerActivity.InputParams(sdkConfiguration, step))

    return this
}
//endregion

//region Medical Certificate Scanner UI

fun SBNWRtuMedicalCertificateScanner.withConfiguration(configuration: Map<String, Any>): SBNWRtuMedicalCertificateScanner {
    // As with the other plain screens, nothing is read from the map beyond what this
    // configuration's fromJson handles.
    val sdkConfiguration = MedicalCertificateScannerConfiguration.fromJson(
        configuration.toSdkString(screenName)
    )

    setConfiguration(sdkConfiguration)

    return this
}
//endregion
