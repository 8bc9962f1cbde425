/*
 * Parses a loose options map into typed medical-certificate arguments, scans the decoded image
 * with the SDK scanner and hands the result back as a map. A missing result ends in a wrapper
 * runtime exception rather than an empty map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.common.toMap
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperRecognizeMedicalCertificateArgs
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import org.json.JSONObject

object SBNWMedicalCertificateOperations {

    /**
     * Recognizes a Medical certificate
     */
    @Throws(Exception::class)
    fun  recognizeMedicalCertificate(options: Map<String, Any?>): Map<String, Any> {
        val gson = SBWrapper.gson
        // Round-trips the map through a JSON string so Gson can bind the nested option maps onto
        // the argument class.
        val argsJsonObject = JSONObject(options)
        val argsAsJson = argsJsonObject.toString()
        val wrapperArgs = gson.fromJson(argsAsJson, SBDWrapperRecognizeMedicalCertificateArgs::class.java)
        val parameters = MedicalCertificateScanningParameters(
            shouldCropDocument = wrapperArgs.options.detectDocumentEnabled,
            recognizePatientInfoBox = wrapperArgs.options.patientInfoRecognitionEnabled,
            recognizeBarcode = wrapperArgs.options.barcodeRecognitionEnabled,
            extractCroppedImage = wrapperArgs.options.returnCroppedDocumentUri,
        )
        // use closes the image reference even when creating the scanner or running the scan
        // throws.
        val result: MedicalCertificateScanningResult? = ImageRef.fromBitmap(wrapperArgs.imageUriAsBitmap).use {
            // getOrThrow raises if the scanner cannot be created, while getOrNull turns a failed
            // scan into null, which reaches the exception below.
            SBNWOperations.internalSdk.createMedicalCertificateScanner().getOrThrow().run(it, parameters).getOrNull()
        }
        if (result != null) {
            result.toJson().toMap().let {
                return it
            }
        }

        throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Cannot recognize Medical Certificate.")
    }
}
