/*
 * Wraps an image held by the native core in a Kotlin handle keyed by a UUID, and converts Kotlin
 * option and result types to and from the native ones. Each instance builds its own native
 * reference from its id when constructed. Instance methods all go through nativeRef, so they
 * depend on close not having run yet. Options cross the boundary by serializing them to JSON and
 * building the native option from that JSON. The companion loaders return null instead of throwing
 * when any step fails.
 */
package io.gallero.sdk.kmp.image

import androidx.core.net.toUri
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.common.ImageSerializationMode
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.UUID
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import java.io.InputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Holds a reference to an image that lives in the native core.
 */
public class ImageRef internal constructor(
    public val uniqueId: UUID,
) : AutoCloseable {

    // This does not (!) call 'close' on the native object if the reference gets lost.
    private var _nativeRef: io.gallero.sdk.image.ImageRef? = io.gallero.sdk.image.ImageRef(
        uniqueId.toJavaUUID(),
        true,
    )
    /**
     * The getter throws IllegalStateException once close has cleared the field, so calls made
     * after close throw instead of returning a Failure.
     */
    public val nativeRef: io.gallero.sdk.image.ImageRef
        get() = if (_nativeRef != null) _nativeRef!! else error("ImageRef is already closed.")

    /**
     * A second call finds null and does nothing.
     */
    override fun close() {
        _nativeRef?.close()
        _nativeRef = null
    }

    /**
     * The mode is mapped by name, so both enums must share constant names or valueOf throws; the
     * native JSON is re-parsed from its string form into a kotlinx JsonObject.
     */
    public fun toJson(mode: ImageSerializationMode): JsonObject {
        val nativeJson = nativeRef.toJson(
            io.gallero.sdk.common.ImageSerializationMode.valueOf(mode.name),
        )
        return Json.parseToJsonElement(nativeJson.toString()).jsonObject
    }

    /**
     * Any throw, including a closed reference or a native failure raised by getOrThrow, becomes
     * Result.Failure.
     */
    public fun info(): Result<ImageInfo> {
        return try {
            val nativeInfo = nativeRef.info().getOrThrow()
            // The native info goes through JSON with a default ToJsonConfiguration and is read
            // back by ImageInfo.fromJson.
            Result.Success(ImageInfo.fromJson(nativeInfo.toJson(ToJsonConfiguration()).toString()))
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    /**
     * There is no try here, so a closed reference or an option conversion error escapes as an
     * exception instead of a Failure.
     */
    public fun encode(options: EncodeImageOptions = EncodeImageOptions()): Result<ByteArray> {
        val nativeEncodeOptions = io.gallero.sdk.image.EncodeImageOptions(
            options.toJson().toJSONObject(),
        )
        return nativeRef.encodeImage(nativeEncodeOptions).toCommonResult()
    }

    public fun save(path: String, options: SaveImageOptions = SaveImageOptions()): Result<Unit> {
        return try {
            val nativeOptions = io.gallero.sdk.image.SaveImageOptions(
                options.toJson().toJSONObject(),
            )
            // getOrThrow turns a native failure into an exception so the catch below reports it.
            nativeRef.saveImage(path, nativeOptions).getOrThrow()
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    public companion object {

        /**
         * Returns null when uniqueId is missing or not a String; a malformed string still throws
         * from UUID.fromString. It also creates a fresh native reference to that id.
         */
        public fun fromJson(source: Map<String, Any?>): ImageRef? {
            return (source["uniqueId"] as? String)?.let { ImageRef(UUID.fromString(it)) }
        }

        // Tries each resolver in order and returns the first non-null result.
        public fun fromPath(
            path: String,
            options: PathImageLoadOptions = PathImageLoadOptions(),
        ): ImageRef? = runCatching {
            listOf(
                ::fromContentUriIfMatches,
                ::fromFilePathIfMatches,
            ).firstNotNullOfOrNull { it.invoke(path, options) }
        }.getOrNull()

        public fun fromEncodedBuffer(
            buffer: ByteArray,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef? = runCatching {
            val nativeEncodeOptions = io.gallero.sdk.image.BufferImageLoadOptions(
                options.toJson().toJSONObject(),
            )
            // A null native uniqueId gives a null result.
            val nativeImageRefUniqueId = io.gallero.sdk.image.ImageRef.fromEncodedBuffer(buffer, nativeEncodeOptions).uniqueId
            nativeImageRefUniqueId?.let { ImageRef(UUID(it)) }
        }.getOrNull()

        public fun fromInputStream(
            inputStream: InputStream,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef? = runCatching {
            val nativeEncodeOptions = io.gallero.sdk.image.BufferImageLoadOptions(
                options.toJson().toJSONObject(),
            )
            // The stream is not closed here, so the caller still owns it.
            val nativeImageRefUniqueId = io.gallero.sdk.image.ImageRef.fromInputStream(inputStream, nativeEncodeOptions).uniqueId
            nativeImageRefUniqueId?.let { ImageRef(UUID(it)) }
        }.getOrNull()

        private fun fromContentUriIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef? {
            // Only content URIs are handled here; returning null lets the next resolver try.
            if (!path.startsWith("content://")) return null

            val nativeOptions = io.gallero.sdk.image.PathImageLoadOptions(
                options.toJson().toJSONObject(),
            )
            val context = GalleroRegistryManager.application.applicationContext
            val contentResolver = context.contentResolver

            // A null stream from the resolver gives null, and use closes the stream once the
            // native load returns.
            return contentResolver.openInputStream(path.toUri())
                ?.use { inputStream ->
                    io.gallero.sdk.image.ImageRef.fromInputStream(
                        inputStream,
                        io.gallero.sdk.image.BufferImageLoadOptions(
                            cropRect = nativeOptions.cropRect,
                            canvasColor = nativeOptions.canvasColor,
                            colorConversion = nativeOptions.colorConversion,
                            loadMode = runCatching {
                                // The path load mode is mapped by name, and EAGER is used when no
                                // buffer mode matches.
                                io.gallero.sdk.image.BufferLoadMode.valueOf(nativeOptions.loadMode.name)
                            }.getOrDefault(io.gallero.sdk.image.BufferLoadMode.EAGER),
                        ),
                    )
                }
                ?.uniqueId
                ?.let { ImageRef(UUID(it)) }
        }

        private fun fromFilePathIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef? {
            val nativeOptions = io.gallero.sdk.image.PathImageLoadOptions(
                options.toJson().toJSONObject(),
            )
            // There is no prefix check, so this loader accepts any path that reaches it.
            return io.gallero.sdk.image.ImageRef.fromPath(
                path,
                nativeOptions,
            ).uniqueId?.let { ImageRef(UUID(it)) }
        }
    }
}
