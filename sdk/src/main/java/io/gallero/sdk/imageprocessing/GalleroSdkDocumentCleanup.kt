/*
 * Wraps a native document-cleanup engine as a Kotlin component. create builds an instance and
 * returns it only after initNative has set up native state from an image and configuration. After
 * that, run, undo, redo, reset and the canUndo/canRedo checks each forward to a matching native
 * call. A cloned configuration is kept on the Kotlin side so it can be read without calling native
 * code. These public operations, and setConfiguration, are synchronized on the instance, so their
 * native calls never overlap.
 */
package io.gallero.sdk.imageprocessing

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.ManuallyDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkDocumentCleanup private constructor(
    image: ImageRef,
    configuration: DocumentCleanupConfiguration
): ManuallyDisposable(), DocumentCleanup {

    /**
     * Cloned so that later changes the caller makes to the object it passed in do not alter the
     * stored copy.
     */
    private var configuration = configuration.clone()

    override fun copyCurrentConfiguration(): DocumentCleanupConfiguration {
        // Returns a fresh clone, so callers cannot change the stored configuration through the
        // returned object.
        return configuration.clone()
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun setConfiguration(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration,
    ): Result<Unit> {
        // The stored configuration is replaced only after initNative succeeds, so a failed call
        // leaves it unchanged.
        val result = initNative(image, configuration)
        if (result is Result.Failure) {
            return result
        }

        this.configuration = configuration.clone()
        return Result.Success.UNIT
    }

    companion object {

        /**
         * Create a new [GalleroSdkDocumentCleanup] component.
         *
         * @param image input image
         * @param configuration component configuration
         * @return the created component, or an error if the component could not be created
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(
            image: ImageRef,
            configuration: DocumentCleanupConfiguration = DocumentCleanupConfiguration()
        ): Result<GalleroSdkDocumentCleanup> {

            // The constructor only clones the configuration, and native setup happens in
            // initNative afterwards, so the instance is returned only when that call succeeds.
            val instance = GalleroSdkDocumentCleanup(image, configuration)

            val result = instance.initNative(
                image = image,
                configuration = configuration
            )

            if (result is Result.Failure) {
                return result
            }

            return Result.Success(instance)
        }
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration
    ): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(mask: ImageRef): Result<DocumentCleanupResult>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun undoNative(): Result<ImageRef>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun redoNative(): Result<ImageRef>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun resetNative(): Result<ImageRef>

    private external fun canUndoNative(): Boolean

    private external fun canRedoNative(): Boolean

    /**
     * Takes the instance lock, like undo, redo and reset, so these native operations run one at a
     * time.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(mask: ImageRef): Result<DocumentCleanupResult> = runNative(mask)

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun undo(): Result<ImageRef> = undoNative()

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun redo(): Result<ImageRef> = redoNative()

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun reset(): Result<ImageRef> = resetNative()

    /**
     * Shares the lock with undo and redo, so the answer is never read while one of them is
     * running, though it can change once the lock is released.
     */
    @Synchronized
    override fun canUndo(): Boolean = canUndoNative()

    @Synchronized
    override fun canRedo(): Boolean = canRedoNative()

    /**
     * Implemented natively; this is the disposal override required by the inherited
     * ManuallyDisposable or DocumentCleanup contract.
     */
    override external fun disposeNative()
}
