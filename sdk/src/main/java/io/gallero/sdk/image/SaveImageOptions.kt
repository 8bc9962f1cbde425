package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Optional parameters for saving a [RawImage].
 */
@Parcelize
data class SaveImageOptions(
    /**
     * Quality of the saved image.
     *
     * **Optional.**
     *
     * Default: -1
     */
    var quality: Int = -1,

    /**
     * If set to true, image pixel data will be passed through an additional compressor after compression.
     *
     * Default: [false]
     */
    var optimize: Boolean = false,

    /**
     * Particular EncryptionMode to use for saved files. The default value is EncryptionMode.AUTO.
     */
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,

    /**
     * An instance of the [CoreStreamProvider] performs additional encoding of RawImage bytes or returns Stream instance with encoded RawImage bytes.
     */
    @IgnoredOnParcel
    var encrypter: CoreStreamProvider? = null,
) : Parcelable {

    companion object {
        /**
         * Returns the default version of [SaveImageOptions].
         */
        @JvmStatic
        fun default(): SaveImageOptions = SaveImageOptions()
    }

    /**
     * encrypter is never read from the map. It is always null here, and it is also not written to
     * the parcel.
     */
    constructor(source: Map<String, Any?>): this(
            quality = qualityOf(source),
            optimize = optimizeOf(source),
            encryptionMode = encryptionModeOf(source),
            encrypter = null
    )

    constructor(json: JSONObject): this(toMap(json))

    /**
     * encrypter is not serialized, so rebuilding from this JSON drops it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("quality", this.quality)
        it.put("optimize", this.optimize)
        it.put("encryptionMode", this.encryptionMode.toJson())
    }

    /**
     * This is a shallow copy, so the clone shares the same encrypter instance.
     */
    fun clone(): SaveImageOptions = copy()

}

/**
 * Any Number is accepted and truncated to Int, e.g. 85.7 becomes 85.
 */
private fun qualityOf(source: Map<String, Any?>): Int =
    if (source.containsKey("quality"))
        (source["quality"] as Number).toInt()
    else -1

private fun optimizeOf(source: Map<String, Any?>): Boolean =
        if (source.containsKey("optimize"))
            /**
             * Must be a real Boolean. The string "true" fails the cast.
             */
            source["optimize"] as Boolean
        else false

private fun encryptionModeOf(source: Map<String, Any?>): EncryptionMode =
        if (source.containsKey("encryptionMode"))
            EncryptionMode.fromJson(source["encryptionMode"] as String)
        else EncryptionMode.AUTO
