package io.gallero.sdk.image

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.Result
import io.gallero.common.getOrDefault
import io.gallero.common.toMap
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import io.gallero.sdk.util.log.LoggerProvider
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.UUID
import org.json.JSONObject

/**
 * A class containing reference to a SDK image which may or may not be loaded
 * into memory.
 */
class ImageRef(uniqueId: UUID?, acquireStrongReference: Boolean) : Parcelable, AutoCloseable {

    /**
     * The unique ID associated with this ImageRef
     */
    var uniqueId: UUID? = uniqueId
        private set

    init {
        // INVALID_UNIQUE_ID marks an empty reference. Mapping it to null makes close, serialize
        // and the `!!` accessors treat it like a closed instance.
        if (this.uniqueId == INVALID_UNIQUE_ID) {
            this.uniqueId = null
        }

        this.uniqueId?.let {
            // The constructor acquires a strong reference only on request, but close releases one
            // in every case. Callers passing false must make sure a reference is held some other
            // way, as fromSerializedReference does.
            if (acquireStrongReference) {
                CREATOR.acquireStrongReference(it)
            }
        }
    }

    private fun acquireSerializedReference() {
        CREATOR.acquireSerializedReference(uniqueId!!)
    }

    private fun upgradeSerializedReference() {
        CREATOR.upgradeSerializedReference(uniqueId!!)
    }

    /**
     * Hash and equality depend only on the ID. Any two closed or empty instances therefore compare
     * equal.
     */
    override fun hashCode(): Int = uniqueId?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean = uniqueId == (other as? ImageRef)?.uniqueId

    /**
     * Hints the core that the image may be discarded if it is not used for some time.
     */
    external fun hibernate(): Result<Unit>

    fun clear() {
        // This throws NullPointerException on an instance that is already closed or empty. After
        // clearing, the strong reference is released as well.
        clear(uniqueId!!)
        close()
    }

    /**
     * Loads the image and returns image information.
     */
    external fun info(): Result<ImageInfo>

    /**
     * Converts the image to [android.graphics.Bitmap].
     */
    external fun toBitmap(): Result<Bitmap>

    /**
     * Encodes and saves the image to the given file [path].
     *
     * @param path target file path.
     * @param options encoder options.
     */
    @JvmOverloads
    external fun saveImage(path: String, options: SaveImageOptions = SaveImageOptions()): Result<Unit>


    /**
     * Encodes the image as byte array.
     */
    @JvmOverloads
    external fun encodeImage(options: EncodeImageOptions = EncodeImageOptions()): Result<ByteArray>


    /**
     * Releases the strong reference held by this instance.
     */
    override fun close() {
        // Nulling the ID after release makes close idempotent. A second close, or the finalizer
        // after an explicit close, releases nothing.
        uniqueId?.let {
            releaseStrongReference(it)
            uniqueId = null
        }
    }

    fun finalize() {
        // The log is written only when close was never called, since close nulls the ID.
        uniqueId?.let { uuid ->
            LoggerProvider.logger.d("GalleroSDK", "ImageRef with unique ID $uuid was closed by the finalizer. " +
                    "Calling ImageRef.close() as soon as the ImageRef is no longer needed may significantly reduce app memory usage.")
        }
        close()
    }

    companion object CREATOR : Parcelable.Creator<ImageRef> {
        private val INVALID_UNIQUE_ID = UUID(0L, 0L)

        @JvmStatic
        external private fun clear(uniqueId: UUID)

        /**
         * Releases all images.
         */
        @JvmStatic
        external fun releaseAllImages()

        /**
         * Creates a new ImageRef instance from an already encoded image.
         *
         * @param encodedBuffer encoded image bytes (e.g. JPEG, PNG bytes).
         * @param options load options.
         */
        @JvmStatic
        @JvmOverloads
        external fun fromEncodedBuffer(encodedBuffer: ByteArray, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef

        /**
         * Creates a new ImageRef instance from an already encoded image.
         *
         * @param encodedBuffer encoded image bytes (e.g JPEG, PNG bytes).
         * @param options load options.
         */
        @JvmStatic
        @JvmOverloads
        fun fromEncodedBuffer(encodedBuffer: ByteBuffer, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef {
            return when {
                encodedBuffer.isDirect -> fromEncodedDirectBuffer(encodedBuffer, options)
                // The backing array is handed over directly only when it starts at offset zero and
                // the buffer spans the whole array. Other heap buffers take the copying path below.
                encodedBuffer.hasArray() && encodedBuffer.arrayOffset() == 0 &&
                        encodedBuffer.position() == 0 && encodedBuffer.limit() == encodedBuffer.array().size -> {
                    fromEncodedBuffer(encodedBuffer.array(), options)
                }
                else -> {
                    // Rewinding makes the copy start at index 0 whatever the caller had already
                    // read. The caller's buffer is left with its position at the limit.
                    encodedBuffer.rewind()
                    val bytes = ByteArray(encodedBuffer.remaining())
                    encodedBuffer.get(bytes)
                    fromEncodedBuffer(bytes, options)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun fromInputStream(inputStream: InputStream, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef {
            // The whole stream is read into memory first. The stream is not closed here, so the
            // caller keeps ownership of it.
            return fromEncodedBuffer(inputStream.readBytes(), options)
        }


        /**
         * Creates a new ImageRef instance from an image file on a filesystem.
         *
         * @param path target file path
         * @param options file load options
         */
        @JvmStatic
        external @JvmOverloads fun fromPath(path: String, options: PathImageLoadOptions = PathImageLoadOptions()): ImageRef

        /**
         * Creates a new ImageRef instance from a bitmap.
         *
         * @param bitmap bitmap instance
         * @param options bitmap load options
         */
        @JvmStatic
        @JvmOverloads
        external fun fromBitmap(bitmap: Bitmap, options: BasicImageLoadOptions = BasicImageLoadOptions()): ImageRef


        /**
         * Creates a new ImageRef instance from NV21 pixels buffer array
         *
         * @param nv21 contents of nv21 buffer (android.graphics.ImageFormat#NV21)
         * @param width width of frame pixels buffer
         * @param height height of frame pixels buffer
         * @param options raw image load options
         */
        @JvmStatic
        @JvmOverloads
        external fun fromNv21(nv21: ByteArray, width: Int, height: Int, options: RawImageLoadOptions = RawImageLoadOptions()): ImageRef

        /**
         * Creates a new ImageRef instance from a YUV420 planes buffer
         *
         * `pixelStride` - is the distance between two consecutive pixel values in a row of pixels.
         *
         * `rowStride` - is the row stride of this plane to accommodate padding.
         */
        @JvmStatic
        @JvmOverloads
        fun fromYUV420(
            yPlaneBuffer: ByteBuffer, yPlaneRowStride: Int, yPlanePixelStride: Int,
            uPlaneBuffer: ByteBuffer, uPlaneRowStride: Int, uPlanePixelStride: Int,
            vPlaneBuffer: ByteBuffer, vPlaneRowStride: Int, vPlanePixelStride: Int,
            width: Int, height: Int, options: RawImageLoadOptions = RawImageLoadOptions()
        ): ImageRef {
            return fromYUV420Native(
                yPlaneBuffer, yPlaneRowStride, yPlanePixelStride,
                uPlaneBuffer, uPlaneRowStride, uPlanePixelStride,
                vPlaneBuffer, vPlaneRowStride, vPlanePixelStride, width, height, options
            )
        }

        @JvmStatic
        private external fun fromYUV420Native(
            bufferY: ByteBuffer, rowStrideY: Int, pixelStrideY: Int,
            bufferU: ByteBuffer, rowStrideU: Int, pixelStrideU: Int,
            bufferV: ByteBuffer, rowStrideV: Int, pixelStrideV: Int,
            width: Int, height: Int, options: RawImageLoadOptions
        ): ImageRef


        @JvmStatic
        private external fun fromEncodedDirectBuffer(
            encodedBuffer: ByteBuffer, options: BufferImageLoadOptions
        ): ImageRef

        /**
         * INTERNAL USE ONLY
         */
        override fun createFromParcel(parcel: Parcel): ImageRef? {
            // A parcel holding a null string throws here. ImageRef never writes one, because
            // serialize always returns a string.
            return deserialize(parcel.readString()!!)
        }

        /**
         * INTERNAL USE ONLY
         */
        override fun newArray(size: Int): Array<ImageRef?> = arrayOfNulls(size)

        /**
         * INTERNAL USE ONLY
         */
        @JvmStatic
        fun deserialize(source: String): ImageRef = fromSerializedReference(UUID.fromString(source))

        /**
         * INTERNAL USE ONLY
         */
        @JvmStatic
        fun fromSerializedReference(uniqueId: UUID): ImageRef = ImageRef(uniqueId, false).apply {
            // The instance is built without a strong reference, and the upgrade call is made
            // instead. It is skipped for INVALID_UNIQUE_ID because init has already nulled the ID,
            // and upgradeSerializedReference would then throw on `uniqueId!!`.
            uniqueId.takeIf { it != INVALID_UNIQUE_ID }?.let {
                upgradeSerializedReference()
            }
        }

        @JvmStatic
        fun fromJson(source: Map<String, Any?>) = when {
            // "buffer" wins over "uniqueId" when both are present. If neither key exists, getValue
            // throws NoSuchElementException.
            source.containsKey("buffer") -> fromEncodedBuffer(
                encodedBuffer = ByteArrayJson.fromBase64(source.getValue("buffer") as String),
                options = BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
            )
            else -> deserialize(source.getValue("uniqueId") as String)
        }

        @JvmStatic
        fun fromJson(source: JSONObject): ImageRef = fromJson(source.toMap())

        @JvmStatic
        external fun setHibernationJpegQuality(quality: Int)

        @JvmStatic
        external fun setHibernationCacheDirPath(cacheDirPath: String?): Result<Unit>

        /**
         * Sets the crypting stream provider used for stored images.
         *
         * @param storageCryptingProvider optional, a crypting stream provider which specifies how the image is encoded and decoded while being stored and created from the disk.
         */
        @JvmStatic
        external fun setStorageCryptingProvider(storageCryptingProvider: CoreStreamProvider?): Result<Unit>


        /**
         * Acquires a serialized reference for the image with the given ID.
         */
        @JvmStatic
        external fun acquireSerializedReference(uniqueId: UUID): Boolean

        /**
         * Releases a strong reference for the image with the given ID.
         *
         * @param uniqueId A unique identifier associated with an image.
         */
        @JvmStatic
        external fun releaseStrongReference(uniqueId: UUID): Boolean

        @JvmStatic
        external fun upgradeSerializedReference(uniqueId: UUID): Boolean

        @JvmStatic
        private external fun acquireStrongReference(uniqueId: UUID): Boolean

        @JvmStatic
        external fun registerPlatformImageDecoders()
    }

    /**
     * INTERNAL USE ONLY
     */
    override fun describeContents(): Int = 0

    /**
     * INTERNAL USE ONLY
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serialize())
    }

    fun serialize(): String =
            uniqueId?.let {
                // Every call acquires a new serialized reference, including calls from
                // writeToParcel and toJson(REFERENCE). A null ID acquires nothing and yields the
                // INVALID_UNIQUE_ID string, which deserialize turns back into an empty ImageRef.
                acquireSerializedReference()
                it.toString()
            } ?: INVALID_UNIQUE_ID.toString()

    fun toJson(imageSerializationMode: ImageSerializationMode) = when (imageSerializationMode) {
        // A failed encode throws IllegalStateException. A failed
        // info() is written as JSON null.
        ImageSerializationMode.BUFFER -> JSONObject()
            .put("buffer", (encodeImage().getOrNull() ?: throw IllegalStateException("Image encoding failed")).toBase64())
            .put("imageInfo", info().getOrNull()?.toJson() ?: JSONObject.NULL)
        ImageSerializationMode.REFERENCE -> JSONObject()
            .put("uniqueId", serialize())
    }
}
