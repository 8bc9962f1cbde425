/*
 * Receives camera preview frames, checks licensing for the document types the extractor is
 * configured to accept, and runs document data extraction on each frame's NV21 bytes. handleFrame
 * copies the extractor's configuration, maps each accepted type name to a license feature, and
 * reports a license failure to the registered handlers if a check fails. Otherwise it turns the
 * frame's finder rect into an in-bounds square and passes it, with the frame's size and
 * orientation, to the extractor. Non-null results go to every registered handler under the set's
 * lock, and handlers can be added or removed from other threads at any time.
 */
package io.gallero.sdk.documentdata

import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The mode given here is passed unchanged to every extractFromNv21 call.
 */
class DocumentDataExtractorFrameHandler(
    private val documentDataExtractor: DocumentDataExtractor,
    private val documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
) : FrameHandler() {

    /**
     * Every access below is guarded by this set's own monitor; because it is a set, a handler
     * added twice is stored once and notified once.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Turns the finder rect into a square around its center and shifts it back inside the frame bounds.
     */
    private fun calculateSquareRect(width: Int, height: Int, changeOrientation: Boolean, origRect: Rect): Rect {
        // A rect that is already square is returned as is, without any clamping, even if it sticks
        // out of the frame.
        return if (origRect.width() != origRect.height()) {
            // size is half the square's side: the longer edge, capped at the frame's shorter
            // dimension so the square can fit. Example: a 1000x800 frame with rect 100,300,700,500
            // (600x200) gives size 300, center 400,400 and square 100,100,700,700, which fits and
            // is kept.
            val size = max(origRect.height(), origRect.width()).coerceAtMost(min(width, height)) / 2
            val centerX = origRect.centerX()
            val centerY = origRect.centerY()
            var left = centerX - size
            var top = centerY - size
            var right = centerX + size
            var bottom = centerY + size
            // When the caller flags a 90 or 270 degree frame, the square is checked against height
            // as width and width as height.
            val curWidth = if (changeOrientation) height else width
            val curHeight = if (changeOrientation) width else height
            if (left < 0 || top < 0 || right > curWidth || bottom > curHeight) {
                var leftOffset = 0
                var topOffset = 0
                var bottomOffset = 0
                var rightOffset = 0
                if (left < 0) leftOffset = abs(left)
                if (top < 0) topOffset = abs(top)
                if (right > curWidth) rightOffset = right - curWidth
                if (bottom > curHeight) bottomOffset = bottom - curHeight
                // Each edge moves by the overflow on its axis, so the square keeps its size and
                // slides inward. Example: center 100,400 with size 300 gives left -200, so
                // leftOffset 200 moves the square to 0,100,600,700.
                left += leftOffset - rightOffset
                top += topOffset - bottomOffset
                right -= rightOffset - leftOffset
                bottom -= bottomOffset - topOffset;
            }
            Rect(left, top, right, bottom)
        } else {
            origRect
        }
    }

    /**
     * Calls every handler, since Boolean or does not short-circuit, and yields true if any handler
     * reported the result handled. The lock is held for the whole loop, so add, remove and clear
     * calls from other threads wait until every handler has returned.
     */
    private fun notifyHandlers(result: FrameHandlerResult<DocumentDataExtractionResult, SdkLicenseError>): Boolean {
        return processResult {
            var processed = false
            synchronized(resultHandlers) {
                resultHandlers.forEach { resultHandler ->
                    processed = processed or resultHandler.handle(result)
                }
            }
            processed
        }
    }

    /**
     * Synchronized on the instance, so frames are handled one at a time per handler.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // Read fresh on each frame, so the license checks follow the extractor's current accepted
        // types.
        val currentConfiguration = documentDataExtractor.copyCurrentConfiguration()

        // With no common configuration, no license check runs and extraction proceeds directly.
        val documentDataExtractorCommonConfiguration = currentConfiguration.configurations.find { it is DocumentDataExtractorCommonConfiguration } as? DocumentDataExtractorCommonConfiguration
        if (documentDataExtractorCommonConfiguration != null) {
            for (acceptedDocumentTypeName in documentDataExtractorCommonConfiguration.acceptedDocumentTypes) {
                // Each accepted type name is tried against the listed root types in order and
                // mapped to the license feature it needs. A name that matches none ends the frame
                // with false before extraction, and no handler is notified.
                val feature = when {
                    DocumentTypeMatcher.matches(RootDocumentType.DeIdCardFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.DeIdCardBack, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.DePassport, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(
                        RootDocumentType.EuropeanDriverLicenseFront,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.FeatureDriverLicenseRecognition
                    DocumentTypeMatcher.matches(
                        RootDocumentType.EuropeanDriverLicenseBack,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.FeatureDriverLicenseRecognition
                    DocumentTypeMatcher.matches(
                        RootDocumentType.DeResidencePermitFront,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(
                        RootDocumentType.DeResidencePermitBack,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(
                        RootDocumentType.EuropeanHealthInsuranceCard,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.EHICRecognition
                    DocumentTypeMatcher.matches(RootDocumentType.DeHealthInsuranceCardFront, acceptedDocumentTypeName) -> SdkFeature.EHICRecognition
                    DocumentTypeMatcher.matches(RootDocumentType.BrIdCardFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.BrIdCardBack, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.BrIdCardFrontPhotoOnly, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.CnEntryAndExitPermitFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.CnEntryAndExitPermitBack, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.CnPermanentResidentCardFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.HkIdentityCardFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.TwEntryAndExitPermit, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.MoIdentityCardFront, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.MoIdentityCardBack, acceptedDocumentTypeName) -> SdkFeature.IdCardScanning
                    DocumentTypeMatcher.matches(RootDocumentType.MRZ, acceptedDocumentTypeName) -> SdkFeature.MRZRecognition
                    DocumentTypeMatcher.matches(
                        RootDocumentType.ParsedDeAddress,
                        acceptedDocumentTypeName
                    ) -> SdkFeature.IdCardScanning
                    else -> return false
                }
                // The first failing check sends a Failure carrying the license status message to
                // the handlers and skips extraction; the notify result is ignored and the frame
                // returns false.
                if (!sapManager.checkLicenseStatus(feature)) {
                    notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
                    return false
                }
            }
        }

        val finderRect = previewFrame.finderRect
        // Without a finder rect, the extractor gets a null area.
        val finderOverlayRect = finderRect?.let {
            calculateSquareRect(
                previewFrame.width, previewFrame.height, listOf(90, 270).contains(previewFrame.frameOrientation), it
            )
        }

        val nv21 = previewFrame.frame
        val (width, height, orientation) = Triple(previewFrame.width, previewFrame.height, previewFrame.frameOrientation)

        // A null extraction result returns true and calls no handler; otherwise the return value
        // is whether any handler reported the result handled.
        return documentDataExtractor.extractFromNv21(
            nv21, width, height, orientation, documentDataExtractionMode, finderOverlayRect
        )?.let { notifyHandlers(FrameHandlerResult.Success(it)) } ?: true
    }

    /**
     * Abstract base that implements ResultHandler and adds no members.
     */
    abstract class DocumentDataExtractorResultHandler : ResultHandler

    /**
     * Handlers receive either a Success with an extraction result or a Failure with a license
     * error.
     */
    interface ResultHandler : BaseResultHandler<DocumentDataExtractionResult, SdkLicenseError>

    /**
     * Adds new result handler.
     */
    fun addResultHandler(resultHandler: ResultHandler) {
        /**
         * Taken under the same lock as notification, so a handler added during a notification is
         * first called for the next result.
         */
        synchronized(resultHandlers) { resultHandlers.add(resultHandler) }
    }

    /**
     * Removes existing result handler.
     */
    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }
    }

    /**
     * Removes all result handlers.
     */
    fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }

    /**
     * attach returns the handler of this class already attached to the view if there is one, in
     * which case the given extractor and mode are not used; otherwise it creates a new one. Either
     * way, the handler is then passed to addFrameHandler.
     */
    companion object {

        /** Attaches a data extractor frame handler to the gallero camera view. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView,
                   documentDataExtractor: DocumentDataExtractor,
                   documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
        ): DocumentDataExtractorFrameHandler =
            (cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
                ?: DocumentDataExtractorFrameHandler(documentDataExtractor, documentDataExtractionMode))
                .apply { cameraView.addFrameHandler(this) }
    }
}
