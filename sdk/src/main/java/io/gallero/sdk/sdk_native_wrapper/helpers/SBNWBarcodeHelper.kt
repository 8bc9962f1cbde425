/*
 * Detects barcodes on one or several images given as URI strings, with a scanner built for each
 * call from detection parameters. The scanner's current configuration is copied, the two builder
 * functions write the non-null parameters into the copy one after the other, and the copy is set
 * back before any image is read. Each image is loaded as a bitmap and wrapped in an ImageRef that
 * is closed after the scan. Scanner creation, configuration and scan failures surface as
 * exceptions through getOrThrow.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.models.SBNWBarcodeDetectionParameters

object SBNWBarcodeHelper {

    fun detectBarcodesOnImage(
        imageUri: String,
        detectionParams: SBNWBarcodeDetectionParameters
    ): BarcodeScannerResult? {
        val barcodeDetector = createBarcodeDetector(detectionParams)
        val loadedImage = SBNWBitmapHelper.loadImage(imageUri)
        return barcodeDetector.detectFromBitmap(loadedImage)
    }


    fun detectBarcodesOnMultipleImages(
        imageUris: List<String>,
        detectionParams: SBNWBarcodeDetectionParameters
    ): List<DetectBarcodesOnMultipleImagesResult> {
        // One scanner is configured once and reused for every image in the list.
        val barcodeDetector = createBarcodeDetector(detectionParams)
        
        // Results keep the input order, and each is paired with its URI, so a caller can match a
        // result to its image even when the result is null.
        val multiResults = imageUris.map { imageUri ->
            val loadedImage = SBNWBitmapHelper.loadImage(imageUri)
            val detectResult = barcodeDetector.detectFromBitmap(loadedImage)

            detectResult?.let { notNullDetectResult ->
                DetectBarcodesOnMultipleImagesResult(notNullDetectResult, imageUri)
            } ?: DetectBarcodesOnMultipleImagesResult(null, imageUri)
        }
        
        return multiResults
    }


    data class DetectBarcodesOnMultipleImagesResult(
        val result: BarcodeScannerResult?,
        val imageUri: String
    )

    private fun createBarcodeDetector(
        detectionParams: SBNWBarcodeDetectionParameters
    ): BarcodeScanner {
        /**
         * Settings whose parameters are null keep the values from the copied configuration.
         */
        val barcodeDetector = SBNWOperations.internalSdk.createBarcodeScanner().getOrThrow()
        val configuration = barcodeDetector.copyCurrentConfiguration()
        BarcodeDetectionConfigBuilder(detectionParams)(configuration)
        barcodeDetector.setConfiguration(configuration).getOrThrow()
        return barcodeDetector
    }

    /**
     * The scanner reads an ImageRef of the bitmap; a failed scan throws.
     */
    private fun BarcodeScanner.detectFromBitmap(bitmap: android.graphics.Bitmap): BarcodeScannerResult =
        ImageRef.fromBitmap(bitmap).use { run(it).getOrThrow() }

    class BarcodeDetectionConfigBuilder(private val parameters: SBNWBarcodeDetectionParameters) :
        (BarcodeScannerConfiguration?) -> Unit {
        override fun invoke(configBuilder: BarcodeScannerConfiguration?) {
            with(parameters) {
                // Each setting is written only when its parameter is non-null; with a null
                // configuration every write is skipped.
                acceptedBarcodeFormats?.let { configBuilder?.commonConfiguration()?.formats = it }
                acceptedDocumentFormats?.let { configBuilder?.extractedDocumentFormats = it }
                engineMode?.let { configBuilder?.engineMode = it }
                shouldSaveCameraPreviewFrame?.let { configBuilder?.returnBarcodeImage = it }
            }
            // The additional builder runs after the basic settings, so a true lowPowerMode
            // overwrites the engine mode set from engineMode.
            BarcodeDetectionAdditionalConfigBuilder(parameters)(configBuilder)
        }
    }

    class BarcodeDetectionAdditionalConfigBuilder(private val parameters: SBNWBarcodeDetectionParameters) :
        (BarcodeScannerConfiguration?) -> Unit {

        override fun invoke(builder: BarcodeScannerConfiguration?) {
            // Without a configuration there is nothing to write to, so all additional parameters
            // are ignored.
            if (builder == null) return
            val common = builder.commonConfiguration()
            with(parameters) {
                minimumTextLength?.let { common.minimumTextLength = it }
                maximumTextLength?.let { common.maximumTextLength = it }
                minimum1DBarcodesQuietZone?.let { common.minimum1DQuietZoneSize = it }
                // The checksum algorithms stand on an MSI Plessey configuration of their own.
                msiPlesseyChecksumAlgorithms?.let {
                    // Any existing MSI Plessey configuration is dropped, and a new one holding
                    // only the given checksum algorithms is appended, so this step never leaves
                    // two of them in the list.
                    builder.barcodeFormatConfigurations = builder.barcodeFormatConfigurations.filterNot { c ->
                        c is BarcodeFormatMsiPlesseyConfiguration } + BarcodeFormatMsiPlesseyConfiguration(checksumAlgorithms = it.toList())
                }
                stripCheckDigits?.let { common.stripCheckDigits = it }
                // Low power mode is an engine mode of the current scanner.
                lowPowerMode?.let { if (it) builder.engineMode = BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER }
                gs1HandlingMode?.let { common.gs1Handling = it }
            }
        }
    }

    /**
     * The common format configuration holds the settings for every format; one is added when the
     * configuration has none.
     */
    private fun BarcodeScannerConfiguration.commonConfiguration(): BarcodeFormatCommonConfiguration =
        barcodeFormatConfigurations.filterIsInstance<BarcodeFormatCommonConfiguration>().firstOrNull()
            ?: BarcodeFormatCommonConfiguration().also { barcodeFormatConfigurations += it }
}
