/*
 * Wraps a native image handle so callers can inspect, serialize, encode and save an image, and can
 * load one from a path, a content URI, a byte buffer or a stream. The handle lives in one mutable
 * field, and after close every accessor that goes through nativeRef or uniqueId throws
 * InvalidDataError. info and save turn exceptions into Result.Failure, while the companion's
 * loaders return null on failure.
 */
package io.gallero.sdk.kmp.image

import android.net.Uri
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.common.ImageSerializationMode
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.UUID
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import java.io.InputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import io.gallero.sdk.common.ImageSerializationMode as NativeImageSerializationMode
import io.gallero.sdk.image.BufferImageLoadOptions as NativeBufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode as NativeBufferLoadMode
import io.gallero.sdk.image.EncodeImageOptions as NativeEncodeImageOptions
import io.gallero.sdk.image.ImageRef as NativeImageRef
import io.gallero.sdk.image.PathImageLoadOptions as NativePathImageLoadOptions
import io.gallero.sdk.image.SaveImageOptions as NativeSaveImageOptions

public class ImageRef(
    nativeImageRef: NativeImageRef?,
) : AutoCloseable {
    /**
     * Set to null by close, and every getter checks it, so any use after close fails with
     * InvalidDataError instead of reaching the native object.
     */
    private var _nativeRef: NativeImageRef? = nativeImageRef

    /**
     * Builds a wrapper around an existing native image found by its id, passing take = true to the
     * native constructor.
     */
    public constructor(uniqueId: UUID): this(
        NativeImageRef(
            uniqueId = uniqueId.toJavaUUID(),
            take = true,
        )
    )

    public val nativeRef: NativeImageRef
        get() = _nativeRef ?: throw InvalidDataError("ImageRef is already closed.")

    public val uniqueId: UUID
        get() = _nativeRef?.uniqueId?.let { UUID(it) }
            ?: throw InvalidDataError("ImageRef is already closed.")

    /**
     * A second call finds the field already null and does nothing.
     */
    override fun close() {
        _nativeRef?.close()
        _nativeRef = null
    }

    /**
     * The native info is written to a JSON string and parsed back into ImageInfo; a closed ref, a
     * failed native result or a parse error all become Result.Failure.
     */
    public fun info(): Result<ImageInfo> =
        try {
            Result.Success(
                ImageInfo.fromJson(
                    nativeRef.info().getOrThrow().toJson(
                        ToJsonConfiguration()
                    ).toString()
                )
            )
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    /**
     * The mode is mapped to the native enum by constant name, so valueOf throws if the two enums'
     * names differ; nothing here is caught, so a closed ref throws too.
     */
    public fun toJson(mode: ImageSerializationMode): JsonObject =
        Json.parseToJsonElement(nativeRef.toJson(NativeImageSerializationMode.valueOf(mode.name)).toString()).jsonObject

    /**
     * Options reach the native layer as a JSON object. There is no try block, so a closed ref
     * throws from nativeRef; only the native outcome is converted by toCommonResult.
     */
    public fun encode(options: EncodeImageOptions = EncodeImageOptions()): Result<ByteArray> =
        NativeEncodeImageOptions(nativeOptions = options.toJson().toJSONObject())
            .let { nativeOptions ->
                nativeRef.encodeImage(nativeOptions).toCommonResult()
            }

    public fun save(
        path: String,
        options: SaveImageOptions = SaveImageOptions(),
    ): Result<Unit> = try {
        val nativeOptions = NativeSaveImageOptions(options.toJson().toJSONObject())
        nativeRef.saveImage(path, nativeOptions).getOrThrow()
        Result.Success(Unit)
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    public companion object {
        /**
         * Only the uniqueId string is read; a missing key or a non-string value such as 42 throws
         * InvalidDataError.
         */
        public fun fromJson(source: Map<String, Any?>): ImageRef =
            (source["uniqueId"] as? String)?.let { uniqueIdString ->
                ImageRef(UUID.fromString(uniqueIdString))
            } ?: throw InvalidDataError("Failed to parse result of type: ImageRef")

        // Tries each resolver in order; a failure in any of them yields null.
        public fun fromPath(
            path: String,
            options: PathImageLoadOptions = PathImageLoadOptions(),
        ): ImageRef? =
            runCatching {
                // Order matters: the content URI resolver returns null for any other string, and
                // the file path resolver never returns null, so it must come last as the
                // catch-all.
                val resolvers = listOf(::fromContentUriIfMatches, ::fromFilePathIfMatches)
                resolvers.firstNotNullOfOrNull { resolver ->
                    resolver(path, options)
                }
            }.getOrNull()

        public fun fromEncodedBuffer(
            buffer: ByteArray,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef? = runCatching {
            NativeBufferImageLoadOptions(nativeOptions = options.toJson().toJSONObject())
                .let { nativeOptions ->
                    ImageRef(NativeImageRef.CREATOR.fromEncodedBuffer(buffer, nativeOptions))
                }
        }.getOrNull()

        public fun fromInputStream(
            inputStream: InputStream,
            options: BufferImageLoadOptions,
        ): ImageRef? = runCatching {
            NativeBufferImageLoadOptions(nativeOptions = options.toJson().toJSONObject())
                .let { nativeOptions ->
                    ImageRef(NativeImageRef.CREATOR.fromInputStream(inputStream, nativeOptions))
                }
        }.getOrNull()

        private fun fromContentUriIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef? {
            // Strings such as "/sdcard/a.jpg" get null here and are passed on to the file path
            // resolver.
            if (!path.startsWith("content://")) {
                return null
            }
            val nativeOptions = NativePathImageLoadOptions(options.toJson().toJSONObject())
            // If the resolver yields no stream, use is skipped and null is returned, so fromPath
            // then tries the same string as a file path; otherwise use closes the stream once the
            // native load returns.
            return (GalleroRegistryManager.application.applicationContext.contentResolver)
                .openInputStream(Uri.parse(path))
                ?.use { inputStream ->
                    ImageRef(
                        NativeImageRef.CREATOR.fromInputStream(
                            inputStream = inputStream,
                            options = NativeBufferImageLoadOptions(
                                cropRect = nativeOptions.cropRect,
                                canvasColor = nativeOptions.canvasColor,
                                colorConversion = nativeOptions.colorConversion,
                                loadMode = runCatching {
                                    // Path load modes are mapped to buffer load modes by name, and
                                    // a mode with no buffer counterpart falls back to EAGER.
                                    NativeBufferLoadMode.valueOf(nativeOptions.loadMode.name)
                                }.getOrDefault(NativeBufferLoadMode.EAGER),
                            )
                        )
                    )
                }
        }

        private fun fromFilePathIfMatches(
            path: String,
            options: PathImageLoadOptions,
        ): ImageRef =
            NativePathImageLoadOptions(options.toJson().toJSONObject())
                .let { nativeOptions ->
                    ImageRef(NativeImageRef.CREATOR.fromPath(path, nativeOptions))
                }

        internal fun setHibernationCacheDir(cacheDirPath: String): Result<Unit> =
            try {
                // isBlank rejects both "" and "   " before the native call, and the catch below
                // returns that error as Failure.
                if (cacheDirPath.isBlank()) {
                    throw InvalidDataError("Hibernation directory path must not be blank.")
                }

                NativeImageRef.CREATOR.setHibernationCacheDirPath(cacheDirPath).getOrThrow()
                Result.Success(Unit)
            } catch (error: Throwable) {
                Result.Failure(error)
            }
    }
}
