package io.gallero.sdk.core

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import io.gallero.sdk.util.log.LoggerProvider
import java.io.InputStream
import java.util.UUID
import org.json.JSONObject

/**
 * Image reference handle.<br><br>
 *
 * Instances of this class can be obtained by using [GalleroSdk.getImageLoader] or received directly from the Gallero SDK as a processing result of any of the image processing modules or other parts of the Gallero SDK.
 *
 *
 * Instances of this class are serializable using the Android parcelable format, which allows you to pass its reference between Android Activities.
 *
 *
 * Important: Gallero SDK manages memory for image references: because the underlying image pixel buffer could be large you must handle computational resources carefully:
 *
 *  * Make sure you call [close] as soon as you don't need the instance of [ImageRef] anymore.
 *
 */
class ImageRef : Parcelable, AutoCloseable {

    var uniqueId: UUID? = null
        private set

    /**
     * Creating an instance with acquireStrongReference = true takes one strong reference, and
     * close must release it. fromSerializedReference passes false because it upgrades a serialized
     * reference instead.
     */
    internal constructor(uniqueId: UUID, acquireStrongReference: Boolean) {

        this.uniqueId = uniqueId
        // INVALID_UNIQUE_ID is stored as null, so the instance holds no reference, close does
        // nothing, and serialize writes the invalid id back out.
        if (this.uniqueId == INVALID_UNIQUE_ID) {
            this.uniqueId = null
        }
        this.uniqueId?.apply {
            if (acquireStrongReference) {
                CREATOR.acquireStrongReference(this)
            }
        }
    }


    private fun acquireSerializedReference() {
        // Throws NullPointerException on a closed or invalid instance.
        CREATOR.acquireSerializedReference(uniqueId!!)
    }

    private fun upgradeSerializedReference() {
        CREATOR.upgradeSerializedReference(uniqueId!!)
    }

    /**
     * equals and hashCode depend only on uniqueId. Once closed, an instance equals every other
     * closed or invalid one and its hash changes, so close it only after taking it out of
     * hash-based collections.
     */
    override fun hashCode(): Int {
        return uniqueId?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return uniqueId == (other as? ImageRef)?.uniqueId
    }

    /**
     * Clones the ImageRef. The underlying image buffer is not cloned, but instead shared and only referenced from an ImageRef clone.
     * You must manage the lifetimes of both - original ImageRef and the cloned ImageRef.
     * @return The clone of the ImageRef instance.
     */
    external fun clone(): ImageRef?

    /**
     * Frees memory used by the image pixel buffer.
     * In a later moment this ImageRef can be restored from the disk.
     */
    external fun hibernate()

    /**
     * Decreases reference count for this ImageRef. The actual content of the image will be released if the count became zero.
     */
    fun clear() {
        // The native clear runs while the id is still set. close then releases this instance's
        // strong reference and nulls the id. Calling clear on an already closed instance throws
        // NullPointerException.
        CREATOR.clear(uniqueId!!)
        close()
    }

    /**
     * Returns a new instance of ImageInfo, containing various properties of the deserialized image.
     * @return Instance of [ImageInfo] or null.
     */
    external fun info(): ImageInfo?

    /**
     * Converts a ImageRef instance into an Android Bitmap instance.
     * @return A valid Bitmap on success, or null if there was an error.
     */
    external fun toBitmap(): Bitmap?

    /**
     * Saves an image (or multiple images) to the given path on the filesystem using the provided save image options.
     * See [SaveImageOptions] for more details.
     *
     * @param path The path to the file, where the image should be serialized.
     * @param options Configuration options for the image serialization, such as the encoding, scale, etc.
     * @return `true` if image(s) were successfully saved, otherwise `false`.
     */
    external fun saveImage(path: String, options: SaveImageOptions = SaveImageOptions()): Boolean

    /**
     * Encodes the currently referenced image instance into a Java byte array.
     * @param options Configuration options for the image encoding, such as the encoded image format, its quality, etc.
     * @return ByteArray representing the encoded image
     */
    external fun encodeImage(options: EncodeImageOptions = EncodeImageOptions()): ByteArray

    /**
     *
     * Decreases the strong reference counter for this ImageRef instance.
     *
     *
     * Important: Do not forget to call this method once you don't need the ImageRef anymore.
     * You can also use the Kotlin function `use { }` to manage the ImageRef lifetime automatically:
     *
     * ```
     * imageRef.use {
     *      ...
     * }
     * ```
     *
     */
    override fun close() {
        // Releases at most once per instance: after the id is nulled, later calls return early, so
        // repeated close or use { } after close is harmless.
        uniqueId?.apply {
            CREATOR.releaseStrongReference(uniqueId!!)
        } ?: return

        uniqueId = null
    }

    /**
     * Safely release SDK resources
     */
    fun finalize() {
        // The log appears only if close was never called, because close nulls the id.
        uniqueId?.let {
            LoggerProvider.getLogger()
                .d(
                    "GalleroSDK",
                    "ImageRef with unique ID $it was closed by the finalizer." +
                        " Calling ImageRef.close() as soon as the ImageRef is no longer needed may significantly reduce app memory usage."
                )
        }
        close()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun serialize(): String {
        // Each successful call acquires one serialized reference, which a matching deserialize
        // upgrades. Serializing twice without deserializing twice leaves a reference held.
        uniqueId ?: return INVALID_UNIQUE_ID.toString()
        acquireSerializedReference()
        return uniqueId.toString()
    }

    fun toJson(imageSerializationMode: ImageSerializationMode): JSONObject {
        return when (imageSerializationMode) {
            // REFERENCE mode goes through serialize and changes reference counts. BUFFER mode
            // leaves them unchanged but embeds the whole encoded image as Base64, and writes JSON
            // null when info() returns null.
            ImageSerializationMode.REFERENCE -> JSONObject().put("uniqueId", serialize())
            ImageSerializationMode.BUFFER -> JSONObject().apply {
                put("buffer", encodeImage().toBase64())
                put("imageInfo", info()?.toJson() ?: JSONObject.NULL)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel carries only the id string, not pixels, and each write acquires a serialized
        // reference.
        parcel.writeString(serialize())
    }

    companion object CREATOR : Parcelable.Creator<ImageRef> {
        /**
         * Sentinel meaning "no image". It is never passed to the native reference calls.
         */
        private val INVALID_UNIQUE_ID = UUID(0, 0)

        override fun createFromParcel(parcel: Parcel): ImageRef? {
            // Throws NullPointerException if the parcel holds a null string.
            return deserialize(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageRef?> {
            return arrayOfNulls(size)
        }

        /**
         * Releases all images resources.
         * The Android application Application should call this method inside their own `Application.onLowMemory()` implementation.
         */
        @JvmStatic
        external fun releaseAllImages()

        @JvmStatic
        external fun fromEncodedBuffer(
            encodedBuffer: ByteArray,
            options: BufferImageLoadOptions = BufferImageLoadOptions()
        ): ImageRef?

        /**
         * Loads an image from a given InputStream.
         * If required, you can adjust the [BufferImageLoadOptions] accordingly.
         *
         * @return Instance of [ImageRef] or null.
         */
        @JvmStatic
        fun fromInputStream(
            inputStream: InputStream,
            options: BufferImageLoadOptions = BufferImageLoadOptions()
        ): ImageRef? {
            // The whole stream is read into memory and the stream is not closed here.
            return fromEncodedBuffer(inputStream.readBytes(), options)
        }

        /**
         * Loads the image from the given path.
         * If required, you can adjust the [PathImageLoadOptions] accordingly.
         *
         * @return Instance of [ImageRef] or null.
         */
        @JvmStatic
        external fun fromPath(
            path: String,
            options: PathImageLoadOptions = PathImageLoadOptions()
        ): ImageRef?

        /**
         * Create an [ImageRef] instance from Android [Bitmap].
         * @param bitmap An instance of Android [Bitmap]
         * @return Instance of [ImageRef].
         */
        @JvmStatic
        external fun fromBitmap(
            bitmap: Bitmap,
            options: BasicImageLoadOptions = BasicImageLoadOptions()
        ): ImageRef

        /**
         * Create an `ImageRef` instance from a raw NV21 buffer in a planar Y/VU format (full-resolution Y plane, then interleaving VU plane with half-width and half-height) representing a camera image.
         * @param nv21 NV21 image data. For example buffers from [Camera.onPreviewFrame]
         * @param width NV21 image width
         * @param height NV21 image height
         * @return Instance of [ImageRef].
         */
        @JvmStatic
        external fun fromNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            options: RawImageLoadOptions = RawImageLoadOptions()
        ): ImageRef

        /**
         * Deserializes the ImageRef instance from string.
         * To avoid memory leaks, managing the lifetimes of both the serialized [ImageRef] and the deserialized [ImageRef] remains your responsibility.
         * @param source A string that was previously produced by the serialize method.
         * @return An instance of ImageRef.
         */
        @JvmStatic
        fun deserialize(source: String): ImageRef {
            // UUID.fromString throws IllegalArgumentException for a malformed string.
            return fromSerializedReference(UUID.fromString(source))
        }

        @JvmStatic
        fun fromSerializedReference(uniqueId: UUID): ImageRef {
            val imageRef = ImageRef(uniqueId, acquireStrongReference = false)
            // For the invalid id there is nothing to upgrade, and an empty instance is returned.
            imageRef.uniqueId?.let {
                imageRef.upgradeSerializedReference()
            }

            return imageRef
        }

        @JvmStatic
        fun fromJson(source: Map<String, Any?>): ImageRef {
            // "buffer" takes precedence over "uniqueId". The image is loaded lazily, and a failed
            // decode throws NullPointerException through !!. If neither key is present, getValue
            // throws NoSuchElementException.
            return if (source.containsKey("buffer")) {
                fromEncodedBuffer(
                    ByteArrayJson.fromBase64(source.getValue("buffer") as String),
                    BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
                )!!
            } else {
                deserialize(source.getValue("uniqueId") as String)
            }
        }

        @JvmStatic
        fun fromJson(source: JSONObject): ImageRef {
            return fromJson(source.toMap())
        }

        /**
         * Specifies the JPEG quality for hibernation.
         * @param quality A JPEG quality between 0 and 100.
         */
        @JvmStatic
        external fun setHibernationJpegQuality(quality: Int)

        /**
         * Specifies cache directory for hibernation file caching
         * @param cacheDirPath Directory for the hibernation cache files.
         */
        @JvmStatic
        external fun setHibernationCacheDirPath(cacheDirPath: String?)

        /**
         * Provide custom data transformation implementation(for example encoding-decoding) for all file I/O operations during the hibernation process.
         * @param storageCryptingProvider Conforms to [CoreStreamProvider] interface
         */
        @JvmStatic
        external fun setStorageCryptingProvider(storageCryptingProvider: CoreStreamProvider?)

        @JvmStatic
        external fun acquireSerializedReference(uniqueId: UUID): Boolean

        @JvmStatic
        external fun releaseStrongReference(uniqueId: UUID): Boolean

        @JvmStatic
        external fun upgradeSerializedReference(uniqueId: UUID): Boolean

        @JvmStatic
        private external fun acquireStrongReference(uniqueId: UUID): Boolean

        @JvmStatic
        private external fun clear(uniqueId: UUID)
    }
}
