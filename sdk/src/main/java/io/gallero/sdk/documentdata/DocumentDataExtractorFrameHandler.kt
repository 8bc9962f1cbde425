package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * The `DocumentDataExtractorFrameHandler` takes preview frames from the [IGalleroCameraView]
 * and runs a [DocumentDataExtractor] analysis on them.
 *
 * The [DocumentDataExtractionResult]s are passed to all registered [ResultHandler]s.
 *
 * Usage:
 * ```kotlin
 * val frameHandler = DocumentDataExtractorFrameHandler.attach(findViewById(R.id.camera_view), documentDataExtractor)
 * frameHandler.addResultHandler { result, frame ->
 *     if (result is Result.Success) {
 *         val documentDataExtractionResult = result.value
 *         // process results
 *     }
 *     false // do not stop processing further frames
 * }
 * ```
 */
class DocumentDataExtractorFrameHandler(
    private val documentDataExtractor: DocumentDataExtractor
) :
    FrameHandler() {

    // List of Result Handlers.
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet()

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()


    private fun notifyHandlers(
        result: Result<DocumentDataExtractionResult>,
        frame: Frame
    ): Boolean {
        return processResult {
            var returnValue = false
            // Same lock as add, remove and clear, so the set cannot change during iteration;
            // handlers are called while this lock is held.
            synchronized(resultHandlers) {
                for (handler in resultHandlers) {
                    // Non-short-circuit or, so every handler still receives the result after one
                    // returns true; the overall value is true if any handler returned true.
                    returnValue = returnValue or handler.handle(result, frame)
                }
            }
            returnValue
        }
    }

    /**
     * The names of the document types that we are detecting from the video stream.
     * It references to the [DocumentDataExtractorCommonConfiguration.acceptedDocumentTypes].
     */
    private val acceptedDocumentTypes: List<String>?
        get() = documentDataExtractor.copyCurrentConfiguration().configurations
            .firstOrNull { config -> config is DocumentDataExtractorCommonConfiguration }
            ?.let { config -> (config as DocumentDataExtractorCommonConfiguration).acceptedDocumentTypes }

    /**
     * Frames are handled one at a time per instance; this lock is the instance itself, separate
     * from the lock on resultHandlers.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        
        // Check the license status for every accepted document type. An unknown type stops processing;
        // if any feature is not licensed, handlers are notified with InvalidLicenseError.
        for (it in acceptedDocumentTypes.orEmpty()) {
            // Any entry matching none of the listed types returns false at once, before later
            // entries are checked, without notifying handlers or running extraction.
            if (
                !when {
                    RootDocumentType.DeIdCardFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.DeIdCardBack matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.DePassport matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.EuropeanDriverLicenseFront matches it -> sapManager.checkLicenseStatus(Feature.DRIVER_LICENSE_SCANNER)
                    RootDocumentType.EuropeanDriverLicenseBack matches it -> sapManager.checkLicenseStatus(Feature.DRIVER_LICENSE_SCANNER)
                    RootDocumentType.DeResidencePermitFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.DeResidencePermitBack matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.EuropeanHealthInsuranceCard matches it -> sapManager.checkLicenseStatus(Feature.EHIC_SCANNER)
                    RootDocumentType.DeHealthInsuranceCardFront matches it -> sapManager.checkLicenseStatus(Feature.EHIC_SCANNER)
                    RootDocumentType.BrIdCardFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.BrIdCardBack matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.BrIdCardFrontPhotoOnly matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.CnEntryAndExitPermitFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.CnEntryAndExitPermitBack matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.CnPermanentResidentCardFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.HkIdentityCardFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.TwEntryAndExitPermit matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.MoIdentityCardFront matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.MoIdentityCardBack matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    RootDocumentType.MRZ matches it -> sapManager.checkLicenseStatus(Feature.MRZ_SCANNER)
                    RootDocumentType.ParsedDeAddress matches it -> sapManager.checkLicenseStatus(Feature.ID_CARD_SCANNER)
                    else -> return false
                }
            ) {
                // Only the first unlicensed type is reported; extraction is skipped for this frame
                // and false is returned whatever the handlers answer.
                notifyHandlers(Result.InvalidLicenseError(), previewFrame)
                return false
            }
        }

        // Reached only when every accepted type matched and was licensed; with no common
        // configuration or an empty list, no license check runs and extraction starts directly.
        return notifyHandlers(documentDataExtractor.run(previewFrame.frame), previewFrame)
    }

    /**
     * This is the interface for implementing custom handlers for frame handling
     * by [DocumentDataExtractorFrameHandler] instances.
     */
    interface ResultHandler : BaseResultHandler<DocumentDataExtractionResult>

    /**
     * This is the base abstract class for implementing custom [ResultHandler]s
     */
    abstract class DocumentDataExtractorResultHandler : ResultHandler

    /**
     * Adds a Result Handler to the list of Result Handlers.
     */
    fun addResultHandler(resultHandler: ResultHandler): Boolean = synchronized(resultHandlers) {
        // LinkedHashSet keeps insertion order, which is the notification order; adding a handler
        // already registered returns false and changes nothing.
        resultHandlers.add(resultHandler)
    }

    /**
     * Removes a Result Handler from the list of Result Handlers.
     */
    fun removeResultHandler(resultHandler: ResultHandler): Boolean = synchronized(resultHandlers) {
        resultHandlers.remove(resultHandler)
    }

    /**
     * Clears the list of Result Handlers.
     */
    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    override val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.SquareToFrameCropping

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            documentDataExtractor: DocumentDataExtractor
        ): DocumentDataExtractorFrameHandler {
            // An already attached handler of this class is reused as it is; in that case the
            // documentDataExtractor argument is not applied to it.
            return (cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
                ?: DocumentDataExtractorFrameHandler(documentDataExtractor)).also {
                cameraView.addFrameHandler(it)
            }
        }
    }
}
