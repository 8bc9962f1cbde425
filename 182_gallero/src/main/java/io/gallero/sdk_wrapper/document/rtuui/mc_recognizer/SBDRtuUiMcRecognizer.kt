/*
 * Bridges the medical certificate recognizer screen to the wrapper. The base class gets the
 * activity's result contract, and the wrapper JSON is parsed into the screen configuration when
 * the object is built. On return, handleResult fetches the recognizer result from the SDK
 * repository by class and id, converts it to the wrapper result type and sends it as JSON to the
 * delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.mc_recognizer

import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.medical_cert.SBDMedicalCertRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * The `SBDRtuUiMcRecognizer` class implements the Medical Certificate Scanner as predefined UI
 */
internal class SBDRtuUiMcRecognizer(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate)

    : SBRtuUiBase<MedicalCertificateRecognizerConfiguration, MedicalCertificateRecognizerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        MedicalCertificateRecognizerActivity.ResultContract(),
        280409,
        "MedicalCertificateRecognizer"
) {

    /**
     * Contains all the required settings for the Medical Certificate Scanner, such as the default UI texts and colors, and business logic parameters
     */
    override val configuration: MedicalCertificateRecognizerConfiguration =
            MedicalCertificateRecognizerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger()
                .i(SBWrapper.loggerTag, "Medical Certificate Recognizer initialized")
        // Runs after configuration is set, since Kotlin runs property initializers and init blocks
        // in declaration order.
        onInitialized()
    }

    protected open fun onInitialized() {

    }

    override fun handleResult(activityResult: MedicalCertificateRecognizerActivity.Result) {
       // A non-ok result goes to cancel handling with its code; an ok result without a payload
       // goes to failure handling.
       if(activityResult.resultOk) {
            // Process result
           activityResult.result?.also {
               // A null lookup throws SBRepositoryResultNotFound naming this screen instead of
               // reporting success.
               var nativeRecognizerResult =
                       SBDWrapper.galleroSDK.resultRepositoryForClass(it.clazz).getResultAndErase(it.resultId)
                               as MedicalCertificateRecognizerResult? ?: throw SBExceptions.SBRepositoryResultNotFound(screenName())
               val mcResult = SBDMedicalCertRecognizerResult.fromNativeRecognizerResult(nativeRecognizerResult)
               SBResultDelegate.sendSuccessOnMainThread(resultDelegate, mcResult.toJSONObject(SBWrapper.gson))
           } ?: handleFailureResult()
       }else {
           //Should be triggered in case you cancelled the UI or an error occurred
           handleCanceledResult(activityResult.resultCode);
       }
    }

}
