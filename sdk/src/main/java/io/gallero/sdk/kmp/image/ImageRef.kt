package io.gallero.sdk.kmp.image

import androidx.core.net.toUri
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.common.ImageSerializationMode
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.UUID
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.InputStream

/**
 * A reference to an image held by the Gallero SDK, managing the lifecycle of the underlying
 * native image reference.
 *
 * To create an ImageRef, use one of:
 * - [ImageRef.fromPath] – loads an image from a file system path or a content URI
 * - [ImageRef.fromEncodedBuffer] – decodes an image from an in-memory byte array
 * - [ImageRef.fromInputStream] – decodes an image from any Android [InputStream]
 *
 * To persist it to a file use [ImageRef.save].
 * Call [close] to release the underlying native reference once it is no longer needed.
 *
 * Example:
 * ```
 * ImageRef.fromPath(imagePath)?.use { ref ->
 *   // use the referenced image
 * }
 * ```
 */
@Suppress("unused")
public class ImageRef : AutoCloseable {
    /**
     * Creates an [ImageRef] referring to the image with the given [uniqueId].
     */
    public constructor(uniqueId: UUID) {
        _nativeRef =
            io.gallero.sdk.image.ImageRef(
                uniqueId.toJavaUUID(),
                true,
            )
    }

    public constructor(nativeImageRef: io.gallero.sdk.image.ImageRef) {
        _nativeRef = nativeImageRef
    }

    public companion object {
        /**
         * Create an [ImageRef] from a dictionary representation.
         *
         * @param source The source dictionary containing the image reference data
         * @return The reconstructed [ImageRef], or null if the source has no `uniqueId` string
         */
        public fun fromJson(source: Map<String, Any?>): ImageRef? {
            // Returns null only when the key is absent or not a String. Any other string is passed
            // to UUID.fromString unchecked.
            return (source["uniqueId"] as? String)?.let { ImageRef(UUID.fromString(it)) }
        }

        /**
         * Create an [ImageRef] from the specified path. On Android in addition to file paths
         * also a content URI can be provided.
         *
         * @param path File system path or content URI to load the image from
         * @param options Path image loading options
         * @return The created [ImageRef], or null if the ImageRef cannot be loaded from the given path
         */
        public fun fromPath(
            path: String,
            options: PathImageLoadOptions = PathImageLoadOptions(),
        ): ImageRef? {
            return runCatching {
                // Tried in order; the first one returning a non-null ImageRef wins.
                val resolvers =
                    listOf(
                        ::fromContentUriIfMatches,
                        ::fromFilePathIfMatches,
                    )
                // The first resolver returning non-null wins. fromFilePathIfMatches never returns
                // null, so it must stay last. Any exception from either resolver turns the whole
                // call into null.
                resolvers.firstNotNullOfOrNull { it.invoke(path, options) }
            }.getOrNull()
        }

        /**
         * Create an [ImageRef] from an in-memory encoded buffer (JPEG, PNG, etc.).
         *
         * @param buffer Byte buffer containing the encoded image data
         * @param options Buffer image loading options
         * @return The created [ImageRef], or null if it cannot be created for the given buffer.
         */
        public fun fromEncodedBuffer(
            buffer: ByteArray,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef? {
            return runCatching {
                // Options reach the native type by serializing them to JSON, so both sides must
                // agree on field names.
                val nativeEncodeOptions = io.gallero.sdk.image.BufferImageLoadOptions(options.toJson().toJSONObject())
                val imageRef =
                    io.gallero.sdk.image.ImageRef.fromEncodedBuffer(
                        buffer,
                        nativeEncodeOptions,
                    )
                ImageRef(imageRef)
            }.getOrNull()
        }

        public fun fromInputStream(
            inputStream: InputStream,
            options: BufferImageLoadOptions,
        ): ImageRef? {
            // The stream is only read here, never closed, so the caller keeps ownership of it.
            return runCatching {
                val nativeEncodeOptions = io.gallero.sdk.image.BufferImageLoadOptions(options.toJson().toJSONObject())
                val imageRef =
                    io.gallero.sdk.image.ImageRef.fromInputStream(
                        inputStream,
                        nativeEncodeOptions,
                    )
                ImageRef(imageRef)
            }.getOrNull()
        }

        // Loads the image through the content resolver if the path is a content URI.
        private fun fromContentUriIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef? {
            // Returning null here hands non-content paths to the file path resolver.
            if (!path.startsWith("content://")) {
                return null
            }
            // The content URI route can only decode streams, so the path options are converted
            // into buffer options field by field below.
            val nativeOptions =
                io.gallero.sdk.image.PathImageLoadOptions(
                    options.toJson().toJSONObject(),
                )
            val contentResolver = GalleroRegistryManager.application.applicationContext.contentResolver
            val inputStream =
                contentResolver.openInputStream(path.toUri())
                    ?: return null
            // use closes the stream even when decoding throws. The returned ImageRef does not
            // depend on the stream staying open past this block.
            return inputStream.use { stream ->
                val result =
                    io.gallero.sdk.image.ImageRef.fromInputStream(
                        stream,
                        io.gallero.sdk.image.BufferImageLoadOptions(
                            nativeOptions.cropRect,
                            nativeOptions.colorConversion,
                            nativeOptions.canvasColor,
                            runCatching {
                                // A load mode with no BufferLoadMode of the same name falls back
                                // to EAGER instead of failing the load.
                                io.gallero.sdk.image.BufferLoadMode.valueOf(nativeOptions.loadMode.name)
                            }.getOrDefault(
                                io.gallero.sdk.image.BufferLoadMode.EAGER,
                            ),
                        ),
                    )
                ImageRef(result)
            }
        }

        private fun fromFilePathIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef {
            val nativeOptions =
                io.gallero.sdk.image.PathImageLoadOptions(
                    options.toJson().toJSONObject(),
                )
            val imageRef =
                io.gallero.sdk.image.ImageRef.fromPath(
                    path,
                    nativeOptions,
                )
            return ImageRef(imageRef)
        }

        internal fun setHibernationCacheDir(cacheDirPath: String): Result<Unit> {
            return try {
                // A blank path is rejected before it reaches the native setter. It is reported as
                // a Failure, not thrown.
                if (cacheDirPath.isBlank()) {
                    throw InvalidDataError("Hibernation directory path must not be blank.")
                }
                io.gallero.sdk.image.ImageRef.setHibernationCacheDirPath(cacheDirPath).getOrThrow()
                Result.Success(Unit)
            } catch (error: Throwable) {
                Result.Failure(error)
            }
        }
    }

    /**
     * The UUID is read from the native reference on every access, not cached.
     */
    public val uniqueId: UUID
        get() {
            _nativeRef?.uniqueId?.let { return UUID(it) }
            throw InvalidDataError("ImageRef is already closed.")
        }

    private var _nativeRef: io.gallero.sdk.image.ImageRef? = null

    public val nativeRef: io.gallero.sdk.image.ImageRef
        get() {
            return _nativeRef
                ?: throw InvalidDataError("ImageRef is already closed.")
        }

    /**
     * Safe to call repeatedly. After the first call, uniqueId and nativeRef throw
     * InvalidDataError.
     */
    override fun close() {
        _nativeRef?.close()
        _nativeRef = null
    }

    /**
     * Serialize the `ImageRef` to a JSON representation.
     *
     * @param mode The mode of information you want to serialize
     * @return The JSON dictionary object
     */
    public fun toJson(mode: ImageSerializationMode): JsonObject {
        // The native JSON is converted to a kotlinx JsonObject by printing and re-parsing it.
        return Json.parseToJsonElement(
            nativeRef
                .toJson(
                    io.gallero.sdk.common.ImageSerializationMode
                        .valueOf(mode.name),
                ).toString(),
        ).jsonObject
    }

    /**
     * Query information about the referenced image.
     *
     * @return Result containing ImageInfo with image metadata
     */
    public fun info(): Result<ImageInfo> =
        try {
            // Reading nativeRef inside the try means a closed reference also comes back as a
            // Failure.
            val nativeInfo = nativeRef.info().getOrThrow()
            Result.Success(ImageInfo.fromJson(nativeInfo.toJson(ToJsonConfiguration()).toString()))
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    /**
     * Encode this image reference into an in-memory byte buffer.
     *
     * @param options Encoding options
     * @return Result containing an encoded Buffer
     */
    public fun encode(options: EncodeImageOptions = EncodeImageOptions()): Result<ByteArray> {
        val nativeEncodeOptions = io.gallero.sdk.image.EncodeImageOptions(options.toJson().toJSONObject())
        // nativeRef is read outside any try. A closed reference therefore throws InvalidDataError
        // here rather than returning a failure.
        return nativeRef.encodeImage(nativeEncodeOptions).toCommonResult()
    }

    /**
     * Encode the image and save it to the specified file.
     *
     * @param path Path of the file to save the image to
     * @param options Saving options
     * @return Result indicating success or failure
     */
    public fun save(
        path: String,
        options: SaveImageOptions = SaveImageOptions(),
    ): Result<Unit> {
        return try {
            val nativeOptions = io.gallero.sdk.image.SaveImageOptions(options.toJson().toJSONObject())
            // getOrThrow moves a native failure into the catch, which returns it as
            // Result.Failure.
            nativeRef.saveImage(path, nativeOptions).getOrThrow()
            Result.Success(Unit)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }
}
