/*
 * Connects the cropping screen to the document layer. The SDK configuration is converted to the
 * native one through JSON. When the screen finishes, the document is reloaded by the UUID in the
 * native result, so callers get DocumentData instead of the raw crop result. forceClose passes the
 * call on to the activity.
 */
package io.gallero.sdk.kmp.wrapped.cropping

import android.app.Application
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.kmp.wrapped.document.GalleroDocumentImpl
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult

public object CroppingScreenModule : BaseScannerModule<
        io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingConfiguration,
        CroppingConfiguration,
        io.gallero.common.Result<CroppingResult>,
        DocumentData>(CroppingActivity.ResultContract()) {

    override fun parseNativeResult(nativeResult: io.gallero.common.Result<CroppingResult>): Result<DocumentData> = try {
        // A native failure is thrown here so that the catch below returns it as a Failure.
        val safeResult = nativeResult.getOrThrow()
        // check(false) throws IllegalStateException carrying the message. So a result with error
        // text becomes a Failure, even when the native call succeeded.
        safeResult.errorMessage?.let { check(false) { it } }
        // loadDocument already returns a Result, which is passed on unchanged.
        GalleroDocumentImpl.loadDocument(safeResult.documentUuid)
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override fun mapConfiguration(config: io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingConfiguration): CroppingConfiguration {
        val wrappedConfigJson = config.toJson().toJSONObject()
        return CroppingConfiguration(wrappedConfigJson)
    }

    /**
     * Closes the cropping activity through the Application, without needing an Activity reference.
     */
    override fun forceClose(application: Application) {
        CroppingActivity.forceClose(application)
    }
}
