package io.gallero.sdk.imageprocessing

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/** Document cleanup allows to remove given objects from the document. */
interface DocumentCleanup : AutoCloseable {
    /** Returns a copy of the configuration currently in use. */
    fun copyCurrentConfiguration(): DocumentCleanupConfiguration

    /** The DocumentCleanup is initialized with the base image, which is used for future operations. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun setConfiguration(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration = DocumentCleanupConfiguration(),
    ): Result<Unit>

    /**
     * Run the actual cleanup operation for current state.
     * The mask *has to be* A8 format - values other than 255 designate areas to be cleaned.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(mask: ImageRef): Result<DocumentCleanupResult>

    /** Always returns the last cleaned image, or the base image if there was no cleanup yet. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun undo(): Result<ImageRef>

    /** Always returns the last cleaned image, or the base image if there was no cleanup yet. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun redo(): Result<ImageRef>

    /** Always returns the base image. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun reset(): Result<ImageRef>

    /** True if we can apply the undo operation. */
    fun canUndo(): Boolean

    /** True if we can apply the redo operation. */
    fun canRedo(): Boolean
}
