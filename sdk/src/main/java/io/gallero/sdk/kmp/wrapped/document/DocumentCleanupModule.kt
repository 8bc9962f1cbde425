package io.gallero.sdk.kmp.wrapped.document

import android.app.Application
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.document.DocumentCleanupActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupUiResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration as NativeDocumentCleanupStandaloneConfiguration

/**
 * Starts the native standalone document cleanup screen ([DocumentCleanupActivity]) for the kmp facade
 * (`GalleroDocumentEnhancer.startDocumentCleanupScreen`), in the form of the cropping module: the configuration
 * crosses through its JSON, and the screen's result, which names the cleaned page's document, comes back as that
 * stored document.
 */
internal object DocumentCleanupModule : BaseScannerModule<
        DocumentCleanupStandaloneConfiguration,
        NativeDocumentCleanupStandaloneConfiguration,
        io.gallero.common.Result<DocumentCleanupUiResult>,
        DocumentData>(DocumentCleanupActivity.ResultContract()) {

    override fun parseNativeResult(nativeResult: io.gallero.common.Result<DocumentCleanupUiResult>): Result<DocumentData> = try {
        // toCommonResult turns a closed screen into the kmp OperationCanceledError, which goes to onCanceled.
        val safeResult = nativeResult.toCommonResult().getOrThrow()
        // A result that carries an error message is a failure.
        safeResult.errorMessage?.let { error(it) }
        GalleroDocumentImpl.loadDocument(safeResult.documentUuid)
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override fun mapConfiguration(config: DocumentCleanupStandaloneConfiguration): NativeDocumentCleanupStandaloneConfiguration =
        NativeDocumentCleanupStandaloneConfiguration(config.toJson().toJSONObject())

    override fun forceClose(application: Application) {
        DocumentCleanupActivity.forceClose(application)
    }
}
