/*
 * Connects the document scanning screen to the shared scanner base class. mapConfiguration turns
 * the wrapped flow configuration into the native one through JSON, and the base launches
 * DocumentScannerActivity through the result contract given here. parseNativeResult then converts
 * the native Document result back into wrapped DocumentData, and forceClose passes the close
 * request to the activity.
 */
package io.gallero.sdk.kmp.wrapped.document

import android.app.Application
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow as NativeDocumentScanningFlow

object DocumentScannerModule :
    BaseScannerModule<DocumentScanningFlow, NativeDocumentScanningFlow, io.gallero.common.Result<Document>, DocumentData>(
        DocumentScannerActivity.ResultContract()
    ) {

    @Suppress("TooGenericExceptionCaught")
    override fun parseNativeResult(nativeResult: io.gallero.common.Result<Document>): io.gallero.sdk.kmp.utils.Result<DocumentData> =
        when (val commonResult = nativeResult.toCommonResult()) {
            is Result.Success -> try {
                // The native document is serialised to a JSON string and parsed into DocumentData.
                // A parse error is caught and returned as a Failure instead of being thrown.
                Result.Success(DocumentData.fromJson(commonResult.value.toJson().toString()))
            } catch (error: Throwable) {
                Result.Failure(error)
            }
            is Result.Failure -> commonResult
        }

    override fun mapConfiguration(config: DocumentScanningFlow): NativeDocumentScanningFlow {
        // The configuration is converted through its JSON form. Nothing here is caught, so a
        // conversion error goes straight to the caller.
        val wrappedConfigJson = config.toJson().toJSONObject()
        return NativeDocumentScanningFlow(wrappedConfigJson)
    }

    override fun forceClose(application: Application) {
        DocumentScannerActivity.forceClose(application)
    }
}
