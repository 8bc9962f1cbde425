/*
 * Turns the generic document recognizer activity's result into a reply on the proxy delegate. Each
 * returned entry holds only a result class and an id. The document itself is fetched from the
 * SDK's result repository for that class through getResultAndErase. The documents are wrapped in
 * SBDWrapperGenericDocumentResult, serialized with Gson and sent as a map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperGenericDocumentResult
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

class SBNWRtuGenericDocumentRecognizer : SBNWRtuWrapper<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>() {

    override val screenName = "GenericDocumentRecognizer"

    override val resultContract: ActivityResultContract<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>
        get() = GenericDocumentRecognizerActivity.ResultContract()

    override fun handleResult(
        resultEntity: GenericDocumentRecognizerActivity.Result,
        delegate: SBNWProxyDelegate
    ) {
        if (!resultEntity.resultOk) {
            SBNWProxyDelegate.sendCanceled(delegate)
            return
        }

        // When the activity returned no result list, this stays null; otherwise each entry is
        // looked up by its id in the repository for its own class, keeping the list order.
        val nativeResultsList = resultEntity.result?.map {
            val type = it.clazz
            val id = it.resultId

            SBNWOperations.wrapper.galleroSDK.resultRepositoryForClass(type)
                .getResultAndErase(id)!! as GenericDocument
        }

        // A null list and an empty list both lead to null here. For example, zero recognized
        // documents is reported as a failure rather than as an empty success.
        val jsonResult = if (!nativeResultsList.isNullOrEmpty()) {
            JSONObject(SBWrapper.gson.toJson(SBDWrapperGenericDocumentResult(nativeResultsList)))
        } else {
            null
        }

        if (jsonResult == null) {
            SBNWProxyDelegate.sendFailure(delegate, "Cannot parse Generic Document Recognizer result")
            return
        }

        // The Gson JSON is parsed into a JSONObject only so it can be handed over as a map.
        SBNWProxyDelegate.sendSuccess(delegate, jsonResult.toMap())
    }

    override fun forceClose(context: Context) {
        GenericDocumentRecognizerActivity.forceClose(context)
    }
}
