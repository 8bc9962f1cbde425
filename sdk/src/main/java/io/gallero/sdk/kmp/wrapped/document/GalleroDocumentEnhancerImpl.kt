/*
 * Provides document straightening and access to the standalone cleanup screen. straightenImage
 * asks the SDK for a new native straightener on every call, converts the parameters and any prior
 * corners to native types, runs it, and turns the native result into a DocumentStraighteningResult
 * through a map of its JSON. Every error there comes back as Result.Failure. The two
 * cleanup-screen methods pass their work to DocumentCleanupModule, and closing uses the
 * application held by GalleroRegistryManager.
 */
package io.gallero.sdk.kmp.wrapped.document

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroDocumentEnhancer
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningResult
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters as NativeDocumentStraighteningParameters

object GalleroDocumentEnhancerImpl : GalleroDocumentEnhancer {

    @Suppress("TooGenericExceptionCaught")
    override fun straightenImage(
        image: ImageRef,
        straighteningParameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>?
    ): Result<DocumentStraighteningResult> =
        try {
            // getOrThrow turns a failure to create the straightener into an exception, which the
            // catch below returns as a Failure.
            val enhancer = GalleroSDK.native.createDocumentStraightener().getOrThrow()
            val nativeStraighteningParameters = NativeDocumentStraighteningParameters(
                straighteningParameters.toJson().toJSONObject()
            )
            // Null prior corners become an empty list, so the native run always gets a list. The
            // coordinates are passed on exactly as given.
            val nativePriorCorners = priorCornersNormalized.orEmpty().map { android.graphics.PointF(it.x, it.y) }
            val nativeResult = enhancer.run(
                image.nativeRef,
                nativeStraighteningParameters,
                nativePriorCorners
            ).getOrThrow()
            // use closes the native result once its JSON has been turned into a map.
            Result.Success(nativeResult.use { DocumentStraighteningResult(it.toJson().toMap()) })
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    override fun startDocumentCleanupScreen(
        configuration: DocumentCleanupStandaloneConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)?
    ) = DocumentCleanupModule.start(configuration, onResult, onCanceled)

    override fun forceCloseDocumentCleanupScreen() {
        DocumentCleanupModule.forceClose(GalleroRegistryManager.application)
    }
}
