/*
 * Applies a list of image operations to a Bitmap, an NV21 buffer or JPEG bytes and returns the
 * result as a Bitmap. It does this by serializing the operations to JSON with Gson and passing
 * them to a core processor that is created lazily. Every multi-operation entry point goes through
 * runWithProcessor, which holds one lock, creates the core processor on first use, rejects
 * SENSITIVE_BINARIZATION unless the type is ML_BASED, and decides whether to force CPU execution.
 * The single-operation overloads wrap their operation in a one-element list. When the type is
 * ML_BASED, construction also sets up the model folder.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.gson.GsonBuilder
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.processor.ImageProcessorConfiguration
import io.gallero.sdk.dispose.Disposable
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorInitialisationException
import io.gallero.sdk.process.adapter.ImageFilterTuneTypeAdapter
import io.gallero.sdk.process.adapter.ImageFilterTypeAdapter
import io.gallero.sdk.process.adapter.PointFAdapter
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.core.processor.ImageProcessor as CoreImageProcessor

/**
 * Image processor.
 *
 * @see io.gallero.sdk.GalleroSDKInitializer.imageProcessorType
 */
class ImageProcessor(
    val type: Type,
    blobManager: BlobManager,
) : Disposable {

    /**
     * Only ML_BASED triggers model configuration in init, and only ML_BASED permits the
     * SENSITIVE_BINARIZATION filter in runWithProcessor.
     */
    enum class Type {
        /**
         * The basic image processor.
         */
        BASE,

        /**
         * Enhanced image processor with machine learning(ML) support, enabling advanced filters.
         */
        ML_BASED,
    }

    /**
     * Every read and write of processor happens inside synchronized(lock), so creation, use and
     * disposal cannot interleave across threads.
     */
    private val lock = Any()
    /**
     * This is null until the first processing call and again after dispose; runWithProcessor
     * recreates it on demand.
     */
    private var processor: CoreImageProcessor? = null

    init {
        // Configuration runs once, during construction, before any processing call; BASE skips it
        // entirely.
        if (type == Type.ML_BASED) {
            ImageProcessorConfiguration.initModelBased(blobManager.imageProcessorModelsFolderFile.absolutePath)
        }
    }

    /**
     * This only clears the cached reference, so the processor stays usable: the next processing
     * call builds a fresh core processor.
     */
    override fun dispose() {
        synchronized(lock) {
            processor = null
        }
    }

    /**
     * The adapters for PointF and the two filter enums shape the JSON that the core processor
     * receives, and Operation names its type field "operation" in that JSON.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(PointF::class.java, PointFAdapter())
        .registerTypeAdapter(ImageFilterTuneType::class.java, ImageFilterTuneTypeAdapter())
        .registerTypeAdapter(ImageFilterType::class.java, ImageFilterTypeAdapter())
        .create()

    @Deprecated(
        "Deprecated in favor of explicitly named method",
        ReplaceWith("processBitmap(image, operations, forceCpu)")
    )
    fun process(
        image: Bitmap,
        operations: List<Operation>,
        forceCpu: Boolean = false,
    ): Bitmap? = processBitmap(image, operations, forceCpu)

    fun processBitmap(
        image: Bitmap,
        operations: List<Operation>,
        forceCpu: Boolean = false,
    ): Bitmap? = runWithProcessor(
        operations = operations,
        forceCpu = forceCpu,
    ) { imageProcessor, _operations, onCpu ->
        val json = gson.toJson(_operations)
        imageProcessor.processBitmap(image, json, onCpu)
    }

    fun processBitmap(
        image: Bitmap,
        operation: Operation,
        forceCpu: Boolean = false,
    ): Bitmap? = processBitmap(image, listOf(operation), forceCpu)

    /**
     * The width and height of the NV21 frame are passed through unchanged alongside the serialized
     * operations.
     */
    fun processNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        operations: List<Operation>,
        forceCpu: Boolean = false,
    ): Bitmap? = runWithProcessor(
        operations = operations,
        forceCpu = forceCpu,
    ) { imageProcessor, _operations, onCpu ->
        val json = gson.toJson(_operations)
        imageProcessor.processNv21(nv21, width, height, json, onCpu)
    }

    fun processNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        operation: Operation,
        forceCpu: Boolean = false,
    ): Bitmap? = processNv21(nv21, width, height, listOf(operation), forceCpu)

    fun processJpeg(
        jpeg: ByteArray,
        operations: List<Operation>,
        forceCpu: Boolean = false,
    ): Bitmap? = runWithProcessor(
        operations = operations,
        forceCpu = forceCpu,
    ) { imageProcessor, _operations, onCpu ->
        val json = gson.toJson(_operations)
        imageProcessor.processJpeg(jpeg, json, onCpu)
    }

    fun processJpeg(
        jpeg: ByteArray,
        operation: Operation,
        forceCpu: Boolean = false,
    ): Bitmap? = processJpeg(jpeg, listOf(operation), forceCpu)

    /**
     * After logging, this throws ImageProcessorInitialisationException when a non-ML processor is
     * asked for SENSITIVE_BINARIZATION; otherwise it returns whatever the delegate returns, which
     * may be null.
     */
    private fun runWithProcessor(
        operations: List<Operation>,
        forceCpu: Boolean,
        delegate: (CoreImageProcessor, operations: List<Operation>, runOnCpu: Boolean) -> Bitmap?,
    ): Bitmap? = synchronized(lock) {
        // The core processor is created and cached here, even when the check below then throws.
        val _processor = processor ?: CoreImageProcessor().also { processor = it }
        if (operations.hasSensitiveBinarization()) {
            LoggerProvider.logger.e(
                "ImageProcessor",
                "${ImageFilterType.SENSITIVE_BINARIZATION.name} " +
                        "filter available only with ML_BASED image processor. " +
                        "Set the GalleroSDK GalleroSDKInitializer.imageProcessorType to ${Type.ML_BASED.name} to enable it",
            )
            throw ImageProcessorInitialisationException(
                "${ImageFilterType.SENSITIVE_BINARIZATION.name} " +
                        "filter available only with ML_BASED image processor. " +
                        "Set the GalleroSDK GalleroSDKInitializer.imageProcessorType to ${Type.ML_BASED.name} to enable it"
            )
        }
        // Execution is forced onto the CPU when the caller asks for it or when requiresCpu finds
        // only CPU-only operations.
        delegate(_processor, operations, forceCpu || requiresCpu(operations))
    }

    /**
     * This is always false for ML_BASED, so the filter passes only on that type.
     */
    private fun List<Operation>.hasSensitiveBinarization() =
        type != Type.ML_BASED && any { op ->
            op is FilterOperation && op.filterType == ImageFilterType.SENSITIVE_BINARIZATION
        }

    /**
     * Returns true for an empty list or one holding only crop, rotate, resize and NONE-filter
     * operations; for example [RotateOperation(90), ResizeOperation(1024)] gives true, while
     * adding a FilterOperation with any other filter gives false.
     */
    private fun requiresCpu(operations: List<Operation>): Boolean {
        if (operations.isEmpty())
            return true
        val runsCpu = listOf(OperationType.CROP, OperationType.ROTATE, OperationType.RESIZE)
        for (operation in operations) {
            // The first operation that is neither in runsCpu nor a FilterOperation with filter
            // NONE ends the scan with false.
            if (!runsCpu.contains(operation.operationType) && !(operation is FilterOperation && operation.filterType == ImageFilterType.NONE)) {
                return false
            }
        }
        return true
    }

    /**
     * The private constructor on an abstract class stops instantiation; it only holds distinct Int
     * tune codes running contiguously from 0 to 17.
     */
    abstract class FilterTuneType private constructor() {
        companion object {
            const val IMAGE_TUNE_BRIGHTNESS = 0
            const val IMAGE_TUNE_CONTRAST = 1
            const val IMAGE_TUNE_SATURATION_BALANCE_LOWER_OFFSET = 2
            const val IMAGE_TUNE_SATURATION_BALANCE_UPPER_OFFSET = 3
            const val IMAGE_TUNE_VIBRANCE = 4
            const val IMAGE_TUNE_BLACK_POINT = 5
            const val IMAGE_TUNE_WHITE_POINT = 6
            const val IMAGE_TUNE_SATURATION = 7
            const val IMAGE_TUNE_TINT = 8
            const val IMAGE_TUNE_TEMPERATURE = 9
            const val IMAGE_TUNE_SHADOW = 10
            const val IMAGE_TUNE_HIGHLIGHTS = 11
            const val IMAGE_TUNE_SPECIAL_CONTRAST = 12
            const val IMAGE_TUNE_WHITE_POINT_ZERO_BASED = 13
            const val IMAGE_TUNE_BLACK_POINT_ZERO_BASED = 14
            const val IMAGE_TUNE_CONTRAST_ZERO_BASED = 15
            const val IMAGE_TUNE_COMBINED_WHITE_BLACK_POINT = 16
            const val IMAGE_TUNE_COMBINED_SATURATION_ZERO_BASED = 17
        }
    }
}
