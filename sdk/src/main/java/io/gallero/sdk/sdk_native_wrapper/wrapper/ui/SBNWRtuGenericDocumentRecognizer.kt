/*
 * Adapts the generic document recognizer screen's outcome into a payload for the proxy delegate.
 * handleResult reports cancellation when the screen did not finish OK. Otherwise it resolves each
 * returned reference through the SDK result repository and wraps the documents in a JSON object
 * under "documents". That object is converted to a map and sent as success, or a failure is sent
 * when nothing came back. forceClose dismisses the screen from outside.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.models.SBNWImageResultsConfiguration
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import org.json.JSONArray
import org.json.JSONObject

class SBNWRtuGenericDocumentRecognizer :
    SBNWRtuWrapper<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>() {

    /**
     * The getter builds a new contract object on every read rather than holding a stored one.
     */
    override val resultContract get() = GenericDocumentRecognizerActivity.ResultContract()

    override val screenName: String
        get() = "GenericDocumentRecognizer"

    /** default set of image results in the resulted [GenericDocument] */
    var imageResultsConfiguration: SBNWImageResultsConfiguration = SBNWImageResultsConfiguration.Default

    override fun handleResult(
        resultEntity: GenericDocumentRecognizerActivity.Result,
        delegate: SBNWProxyDelegate
    ) {
        // A screen that did not finish OK is reported as canceled before any repository lookup, so
        // no stored result is erased on this path.
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }

        // This is null when the screen returned no list, and an empty list maps to an empty list.
        val resultList = resultEntity.result?.map {
            // Each entry is looked up in the SDK result repository by class and id, then erased
            // from it. The !! throws if no entry exists.
            SBNWOperations.wrapper.galleroSDK.resultRepositoryForClass(it.clazz)
                .getResultAndErase(it.resultId)!!
        }

        // Both a null and an empty list leave jsonResult null. For example, two references give
        // {"documents": [doc1, doc2]} in the order returned.
        val jsonResult = resultList?.takeIf { it.isNotEmpty() }?.let {
            JSONObject().put("documents", JSONArray(resultList.map { document -> document.toJson() }))
        }

        // The elvis sends the failure message when jsonResult is null, which covers both the null
        // and the empty result.
        jsonResult?.let { sendSuccess(delegate, it.toMap()) }
            ?: sendFailure(delegate, "Cannot parse Generic Document Recognizer result")
    }

    override fun forceClose(context: Context) {
        GenericDocumentRecognizerActivity.forceClose(context)
    }

}
