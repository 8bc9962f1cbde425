package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.utils.RefCountedObjectProfile
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Data class that contains profileInfo about an image ref.
 *
 * @property refInfo The ref counted object profileInfo.
 * @property imageInfo The image profileInfo.
 * @property imageSource The image source, which indicates which source the image for this ref was created from.
 * In most cases this would be an image loaded from a file or bytes.
 * Since this is optional, it could be null.
 */
@Parcelize
data class ImageRefProfile(
        var refInfo: RefCountedObjectProfile,
        var imageInfo: ImageProfile,
        var imageSource: ImageSource?,
) : Parcelable {

    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        refInfo = RefCountedObjectProfile(source.getValue("refInfo") as Map<String, Any?>),
        imageInfo = ImageProfile(source.getValue("imageInfo") as Map<String, Any>),
        imageSource = (source.getValue("imageSource")?.takeIf { it != JSONObject.NULL })?.let{ ImageSource(it as Map<String, Any?>)}
    )

    /** @suppress */
    constructor(json: JSONObject) : this(json.toMap())

    /** @suppress */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("refInfo", refInfo.toJson(config));
            put("imageInfo", imageInfo.toJson(config));
            // A null imageSource is written as JSONObject.NULL so the key is always present; the
            // Map constructor reads every key with getValue, which throws on a missing key.
            put("imageSource", imageSource?.toJson(config) ?: JSONObject.NULL);
        }

    /**
     * Nested profiles are copied through their own clone methods; a null imageSource stays null in
     * the copy.
     */
    fun clone(): ImageRefProfile {
        return ImageRefProfile(this.refInfo.clone(), this.imageInfo.clone(), this.imageSource?.clone())
    }
}
