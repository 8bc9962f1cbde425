package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperRecognizeMedicalCertificateArgs
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import org.json.JSONObject

object SBNWMedicalCertificateOperations {

    /**
     * Recognizes a Medical certificate
     */
    @Throws(Exception::class)
    fun  recognizeMedicalCertificate(options: Map<String, Any?>): Map<String, Any> {
        val gson = SBWrapper.getGson()
        // The options map goes through a JSON string so that Gson can bind it to the typed
        // argument class.
        val argsJsonObject = JSONObject(options)
        val argsAsJson = argsJsonObject.toString()
        val wrapperArgs = gson.fromJson(argsAsJson, SBDWrapperRecognizeMedicalCertificateArgs::class.java)
        val result: MedicalCertificateRecognizerResult? = SBNWOperations.internalSdk.createMedicalCertificateRecognizer().recognizeMcBitmap(wrapperArgs.getImageUriAsBitmap(), 0, wrapperArgs.options.detectDocumentEnabled, wrapperArgs.options.returnCroppedDocumentUri, wrapperArgs.options.patientInfoRecognitionEnabled, wrapperArgs.options.barcodeRecognitionEnabled)
        // A null recognizer result and a null conversion both end in the same exception below.
        if (result != null) {
            toJson(result)?.let {
                return it
            }
        }

        throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Cannot recognize Medical Certificate.")
    }
}
