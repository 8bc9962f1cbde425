package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Options for loading an image from a file path.
 */
@Parcelize
data class PathImageLoadOptions(

    /**
     * You may crop original image during loading.
     */
    var cropRect: Rect = Rect(),

    /**
     * You may apply color conversions during loading.
     *
     * Default value: [ColorConversion.ANY_COLOR]
     */
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,

    /**
     * Background colour of loaded image.
     *
     * Default value: [CanvasColor.WHITE]
     */
    var canvasColor: CanvasColor = CanvasColor.WHITE,

    /**
     * Load mode. Can be one of [PathLoadMode.EAGER], [PathLoadMode.LAZY], [PathLoadMode.LAZY_WITH_COPY].
     *
     * - `EAGER`: Image pixel data will be fully loaded into memory, while the original file
     * remains not blocked (i.e., not kept open).
     * - `LAZY`: Image pixel data will lazily load from the original file, which remains open.
     * The original file will remain blocked while image exists in memory in
     * LAZY mode, i.e., you **must not** delete this file.
     * - `LAZY_WITH_COPY`: Same as above, but while image data will be lazily loaded,
     * it will also make a copy of the original file at creation time.
     *
     * Default value: [PathLoadMode.EAGER]
     */
    var loadMode: PathLoadMode = PathLoadMode.EAGER,

    /**
     * JPG and PNG files can be optionally encrypted.
     * You may provide a decrypter via [decrypter] to decrypt file during loading.
     *
     * The decryption mode can be one of [EncryptionMode.AUTO], [EncryptionMode.ON],
     * or [EncryptionMode.OFF]. By default [EncryptionMode.AUTO] is used, which tries to detect
     * encryption automatically. Set to [EncryptionMode.ON] to always attempt to decrypt file.
     * Alternatively, [EncryptionMode.OFF] will cause the SDK to load all files as non-encrypted.
     *
     * Default value: [EncryptionMode.AUTO]
     */
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,

    /**
     * Decrypter used while loading the file. It is not written to the parcel.
     */
    @IgnoredOnParcel
    var decrypter: CoreStreamProvider? = null

) : Parcelable {

    /**
     * Absent keys fall back to the same defaults as the primary constructor. The decrypter is
     * never read from the map and always ends up null, so callers must set it afterwards to load
     * encrypted files.
     */
    constructor(source: Map<String, Any?>) : this(
        cropRectFrom(source),
        colorConversionFrom(source),
        canvasColorFrom(source),
        loadModeFrom(source),
        encryptionModeFrom(source),
        null
    )

    /**
     * Converting to a map first lets JSON and map input share one set of parsing rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Convert this [PathImageLoadOptions] to [JSONObject]
     *
     * @param config defines special configuration options concerning the JSON serialization process
     *
     * @return An instance of [JSONObject]
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
        .put("cropRect", JSONObject()
            .put("x", cropRect.left)
            .put("y", cropRect.top)
            .put("width", cropRect.width())
            .put("height", cropRect.height())
        )
        .put("colorConversion", colorConversion.toJson())
        .put("canvasColor", canvasColor.toJson())
        .put("loadMode", loadMode.toJson())
        .put("encryptionMode", encryptionMode.toJson())

    /**
     * Build a copy of the current instance.
     *
     * @return An instance of [PathImageLoadOptions].
     */
    fun clone_2(): PathImageLoadOptions = PathImageLoadOptions(
        Rect(cropRect),
        colorConversion,
        canvasColor,
        loadMode,
        encryptionMode,
        decrypter
    )

    /**
     * Returns a fresh instance on each call, so changes to one result never affect another.
     */
    companion object {
        /**
         * Default instance of PathImageLoadOptions
         * using [ColorConversion.ANY_COLOR].
         */
        @JvmStatic
        fun default() = PathImageLoadOptions()
    }
}

/* ktlint-disable max-line-length */
@Suppress("UNCHECKED_CAST")
private fun cropRectFrom(source: Map<String, Any?>): Rect =
    if (source.containsKey("cropRect")) {
        (source["cropRect"] as Map<String, Any?>).let {
            // JSON stores the rectangle as x, y, width and height, but Rect takes left, top, right
            // and bottom, so right and bottom are summed here. For example, x=10 and width=50 give
            // right=60, which reverses what toJson writes. A missing or non-numeric entry inside
            // cropRect throws.
            Rect(
                (it["x"] as Number).toInt(),
                (it["y"] as Number).toInt(),
                (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
                (it["y"] as Number).toInt() + (it["height"] as Number).toInt()
            )
        }
    } else Rect()

/**
 * A present key must hold a String, or the cast throws.
 */
private fun colorConversionFrom(source: Map<String, Any?>): ColorConversion =
    if (source.containsKey("colorConversion")) ColorConversion.fromJson(source["colorConversion"] as String) else ColorConversion.ANY_COLOR

private fun canvasColorFrom(source: Map<String, Any?>): CanvasColor =
    if (source.containsKey("canvasColor")) CanvasColor.fromJson(source["canvasColor"] as String) else CanvasColor.WHITE

/**
 * Unknown names are rejected by PathLoadMode.fromJson instead of falling back to EAGER.
 */
private fun loadModeFrom(source: Map<String, Any?>): PathLoadMode =
    if (source.containsKey("loadMode")) PathLoadMode.fromJson(source["loadMode"] as String) else PathLoadMode.EAGER

private fun encryptionModeFrom(source: Map<String, Any?>): EncryptionMode =
    if (source.containsKey("encryptionMode")) EncryptionMode.fromJson(source["encryptionMode"] as String) else EncryptionMode.AUTO
