package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.models.SBNWBarcodeDetectionParameters

/**
 * Every detection call builds a fresh detector from the given parameters, so settings never carry
 * over between calls.
 */
object SBNWBarcodeHelper {

    fun detectBarcodesOnImage(
        imageUri: String,
        detectionParams: SBNWBarcodeDetectionParameters
    ): BarcodeScanningResult? {
        val barcodeDetector = createBarcodeDetector(detectionParams)
        val loadedImage = SBNWBitmapHelper.loadImage(imageUri)
        return barcodeDetector.detectFromBitmap(loadedImage, 0)
    }


    fun detectBarcodesOnMultipleImages(
        imageUris: List<String>,
        detectionParams: SBNWBarcodeDetectionParameters
    ): List<DetectBarcodesOnMultipleImagesResult> {
        // A single detector, configured once, is reused for every image in the list.
        val barcodeDetector = createBarcodeDetector(detectionParams)
        
        val multiResults = imageUris.map { imageUri ->
            val loadedImage = SBNWBitmapHelper.loadImage(imageUri)
            val detectResult = barcodeDetector.detectFromBitmap(loadedImage, 0)

            // A missing detection result still produces an entry, so the output always has one
            // entry per input URI, in input order.
            detectResult?.let { notNullDetectResult ->
                DetectBarcodesOnMultipleImagesResult(notNullDetectResult, imageUri)
            } ?: DetectBarcodesOnMultipleImagesResult(null, imageUri)
        }
        
        return multiResults
    }


    /**
     * result is null when the detector returned nothing for that image.
     */
    data class DetectBarcodesOnMultipleImagesResult(
        val result: BarcodeScanningResult?,
        val imageUri: String
    )

    private fun createBarcodeDetector(
        detectionParams: SBNWBarcodeDetectionParameters
    ): GalleroBarcodeDetector {
        val barcodeDetector = SBNWOperations.internalSdk.createBarcodeDetector()
        barcodeDetector.modifyConfig(BarcodeDetectionConfigBuilder(detectionParams))
        return barcodeDetector
    }

    class BarcodeDetectionConfigBuilder(private val parameters: SBNWBarcodeDetectionParameters) :
        (BarcodeScannerConfigBuilder?) -> Unit {
        override fun invoke(configBuilder: BarcodeScannerConfigBuilder?) {
            with(parameters) {
                // Only non-null parameters are applied; null ones leave the builder's current
                // values untouched. With a null builder every call is a no-op.
                acceptedBarcodeFormats?.let { configBuilder?.setBarcodeFormats(it) }
                acceptedDocumentFormats?.let { configBuilder?.setAcceptedDocumentFormats(it) }
                engineMode?.let { configBuilder?.setEngineMode(it) }
                shouldSaveCameraPreviewFrame?.let { configBuilder?.setSaveCameraPreviewFrame(it) }
            }
            // The additional settings are applied through their own builder, after the main ones.
            configBuilder?.modifyAdditionalConfig(BarcodeDetectionAdditionalConfigBuilder(parameters))
        }
    }

    class BarcodeDetectionAdditionalConfigBuilder(private val parameters: SBNWBarcodeDetectionParameters) :
        (BarcodeScannerAdditionalConfigBuilder?) -> Unit {

        override fun invoke(builder: BarcodeScannerAdditionalConfigBuilder?) {
            // With no builder there is nothing to configure.
            if (builder == null) return
            with(parameters) {
                minimumTextLength?.let { builder.setMinimumTextLength(it) }
                maximumTextLength?.let { builder.setMaximumTextLength(it) }
                minimum1DBarcodesQuietZone?.let { builder.setMinimum1DQuietZoneSize(it) }
                msiPlesseyChecksumAlgorithms?.let { builder.setMsiPlesseyChecksumAlgorithms(it) }
                stripCheckDigits?.let { builder.setStripCheckDigits(it) }
                lowPowerMode?.let { builder.setLowPowerMode(it) }
                codeDensity?.let {builder.setCodeDensity(it)}
                gs1HandlingMode?.let {builder.setGs1HandlingMode(it)}
            }
        }
    }
}
