/*
 * Wraps a native data extractor whose state is set up by initNative from a configuration. The
 * factory builds an instance, runs native init with the stored configuration, and returns the
 * extractor only if that init did not yield Unexpected; only then is the disposing timer started.
 * setConfiguration repeats native init with a new configuration before storing it. Run, clear and
 * verify are synchronized on the instance and call their native functions inside runDisposing or
 * runDisposingNoFail.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.common.Result.Unexpected
import io.gallero.core.SelfDisposable
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

class DocumentDataExtractor private constructor(configuration: DocumentDataExtractorConfiguration) :
    SelfDisposable(), IDocumentDataExtractor {

    /**
     * Stores configuration.clone() rather than the caller's reference, and is replaced only after
     * initNative in setConfiguration succeeds.
     */
    internal var currentConfiguration: DocumentDataExtractorConfiguration =
        configuration.clone()

    companion object {
        @JvmStatic
        fun createDocumentDataExtractor(configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()): Result<DocumentDataExtractor> {
            val dataExtractor = DocumentDataExtractor(configuration)
            val initResult = dataExtractor.init()
            // The unchecked cast re-types the failed init result so this factory can return it;
            // the half-built extractor is not handed out and its disposing timer is never started.
            if (initResult is Unexpected) {
                @Suppress("UNCHECKED_CAST")
                return initResult as Result<DocumentDataExtractor>
            }
            dataExtractor.startDisposingTimer()
            return Result.Success(dataExtractor)
        }
    }

    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration {
        return currentConfiguration.clone()
    }

    @Synchronized
    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration): Result<Unit> {
        // Native init runs before the field is replaced, so on Unexpected the previous
        // configuration stays in currentConfiguration and the timer is not restarted.
        val initResult = initNative(configuration)
        if (initResult is Unexpected) {
            return initResult
        }
        currentConfiguration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Called by the factory right after construction, using the configuration clone made in the
     * constructor.
     */
    fun init(): Result<Unit> {
        return initNative(currentConfiguration)
    }

    @Synchronized
    override fun run(image: ImageRef): Result<DocumentDataExtractionResult> {
        val clone = image
        return runDisposing {
            runNative(clone)
        }
    }

    @Synchronized
    override fun clearResult() {
        runDisposingNoFail {
            clearResultNative()
        }
    }

    @Synchronized
    override fun verifyDocument(documentParts: List<GenericDocument>): Result<DocumentVerificationReport> {
        val clone = documentParts
        return runDisposing {
            verifyDocumentNative(clone)
        }
    }

    external override fun disposeNative()

    // --------------------- native functions ---------------------------
    private external fun initNative(configuration: DocumentDataExtractorConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<DocumentDataExtractionResult>
    private external fun clearResultNative()
    private external fun verifyDocumentNative(documentParts: List<GenericDocument>): Result<DocumentVerificationReport>
}
