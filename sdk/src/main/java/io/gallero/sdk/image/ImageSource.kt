package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Data class that contains the Image source info which indicates which source the image was created from.
 * In most cases this would be an image loaded from a file or bytes.
 */
@Parcelize
data class ImageSource(

        /**
         * The type of source the image was created from.
         */
        var type: ImageSourceType,

        /**
         * If the image source type is an an image that was external to the SDK and loaded from a file by the SDK then this field will contain the path to the file.
         * If the image source type is not FILE, then this field is null.
         */
        var filePath: String?

) : Parcelable {

    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        type = ImageSourceType.fromJson(source.getValue("type") as String),
        filePath = source.getValue("filePath")?.takeIf { it != JSONObject.NULL }?.let { it as String }
    )

    /** @suppress */
    constructor(json: JSONObject) : this(json.toMap())

    /** @suppress */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("type", type.toJson())
            // A null filePath becomes JSONObject.NULL rather than being left out, because the Map
            // constructor uses getValue and would throw NoSuchElementException when the key is
            // missing.
            put("filePath", filePath ?: JSONObject.NULL)
        }

    /**
     * Both fields hold an enum constant or an immutable String, so passing them to a new instance
     * gives an independent copy.
     */
    fun clone(): ImageSource {
        return ImageSource(this.type, this.filePath)
    }
}
