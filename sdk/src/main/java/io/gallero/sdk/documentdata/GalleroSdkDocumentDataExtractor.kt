/*
 * Wraps a native document data extractor behind the DocumentDataExtractor interface and keeps a
 * private clone of its configuration. Instances come only from create, which builds the object,
 * initializes the native side and starts the disposing timer only if that succeeds. Extraction,
 * result clearing and verification are synchronized and run their native call inside runDisposing
 * or runDisposingNoFail. setConfiguration reinitializes the native side first and replaces the
 * stored clone only on success.
 */
package io.gallero.sdk.documentdata

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import kotlin.jvm.JvmStatic

class GalleroSdkDocumentDataExtractor
/**
 * @param configuration Configuration of the scanner instance.
 */
private constructor(configuration: DocumentDataExtractorConfiguration) : SelfDisposable(), DocumentDataExtractor {

    /** Actual DocumentDataExtractor configuration. */
    private var configuration = configuration.clone()

    /** @suppress @hide  */
    override external fun disposeNative()

    /** @suppress */
    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration = configuration.clone()

    /** @suppress */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration): Result<Unit> {
        // Native init comes first, so a rejected configuration leaves the stored one unchanged and
        // the failure is returned as is.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        // Storing a clone keeps later edits to the caller's object out of this instance, just as
        // copyCurrentConfiguration hands out clones.
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /** @suppress */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: DocumentDataExtractorConfiguration): Result<Unit>

    // Reinitializes the native side with the stored configuration; unlike setConfiguration it is
    // not synchronized and does not start the disposing timer.
    override fun init(): Result<Unit> {
        return initNative(this.configuration)
    }

    /** @suppress */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(image: ImageRef): Result<DocumentDataExtractionResult> = runDisposing { runNative(image) }

    /** @suppress */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<DocumentDataExtractionResult>

    /** @suppress */
    @Synchronized
    override fun clearResult() = runDisposingNoFail { clearResultNative() }

    /** @suppress */
    private external fun clearResultNative()

    /** @suppress */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun verifyDocument(documentParts: List<GenericDocument>): Result<DocumentVerificationReport> =
        runDisposing {
            verifyDocumentNative(documentParts)
        }

    /** @suppress */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun verifyDocumentNative(documentParts: List<GenericDocument>): Result<DocumentVerificationReport>

    companion object {
        /**
         * Creates an instance of [GalleroSdkDocumentDataExtractor] with the provided [configuration].
         * @return failure, if the native initialization fails.
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration())
                : Result<GalleroSdkDocumentDataExtractor> {
            // The private constructor already clones the configuration, so the native init below
            // gets the caller's object while the instance keeps its own copy.
            val dataExtractor = GalleroSdkDocumentDataExtractor(configuration)
            val result = dataExtractor.initNative(configuration)
            if (result is Result.Failure) {
                // The failure is passed on unchanged; only its generic type changes.
                @Suppress("UNCHECKED_CAST")
                return result as Result<GalleroSdkDocumentDataExtractor>
            }
            // The timer starts only after native init has succeeded, so a failed creation never
            // starts it.
            dataExtractor.startDisposingTimer()
            return Result.Success(dataExtractor)
        }
    }
}
