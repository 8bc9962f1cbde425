/*
 * Implements the shared document data extractor in two ways. The screen flows go through
 * DocumentDataExtractorModule, which shows the native UI and reports back through callbacks.
 * extractFromImage runs the native extractor synchronously on an image that is already loaded, and
 * returns a Result directly.
 */
package io.gallero.sdk.kmp.wrapped.documentdata

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroDocumentDataExtractor
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration as NativeDocumentDataExtractorConfiguration

internal object GalleroDocumentDataExtractorImpl : GalleroDocumentDataExtractor {

    override fun startExtractorScreen(
        configuration: DocumentDataExtractorScreenConfiguration,
        onResult: (Result<DocumentDataExtractorUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) {
        // onCanceled may be null; it is passed to the module as is.
        DocumentDataExtractorModule.start(configuration, onResult, onCanceled)
    }

    override fun forceCloseExtractorScreen() {
        // The Application comes from GalleroRegistryManager, so it must be registered there before
        // this is called.
        DocumentDataExtractorModule.forceClose(GalleroRegistryManager.application)
    }

    override fun extractFromImage(
        image: ImageRef,
        configuration: DocumentDataExtractorConfiguration
    ): Result<DocumentDataExtractionResult> = try {
        // Each call builds a new native extractor from the configuration's JSON. getOrThrow turns
        // a failed creation or a failed run into an exception, and the catch below converts it
        // into Result.Failure. The native result is closed by use once its JSON has been copied
        // into the shared result, including when that copy throws.
        GalleroSDK.native.createDocumentDataExtractor(
            NativeDocumentDataExtractorConfiguration(configuration.toJson().toJSONObject())
        )
            .getOrThrow()
            .run(image.nativeRef).getOrThrow()
            .use { DocumentDataExtractionResult(it.toJson().toMap()) }
            .let { Result.Success(it) }
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
