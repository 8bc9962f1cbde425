/*
 * Wraps an optional straightened image, closes that image at most once, and converts the result to
 * and from JSON. The JSONObject constructor goes through the map constructor, and toJson writes
 * the image only when the config asks for images.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class DocumentStraighteningResult(
    public val straightenedImage: ImageRef? = null
) : AutoCloseable, Parcelable {
    /**
     * This flag is not parceled, so a copy rebuilt from a parcel starts open. Because it sits
     * outside the primary constructor, it also plays no part in equals or hashCode.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    public constructor(source: Map<String, Any?>) : this(
        straightenedImage = if (source.containsKey("straightenedImage") && (source["straightenedImage"] ?: JSONObject.NULL) != JSONObject.NULL) ImageRef.fromJson(source["straightenedImage"] as Map<String, Any?>) else null
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        // When images are not serialized, the key is left out, so reading this JSON back gives a
        // null image.
        if (config.serializeImages) {
            json.put("straightenedImage", straightenedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }

        return json
    }

    /** Returns a copy holding a new reference to the same image. */
    public fun clone(): DocumentStraighteningResult {
        return DocumentStraighteningResult(
            straightenedImage = straightenedImage?.let { ImageRef(it.uniqueId, true) }
        )
    }

    override fun close() {
        // Repeat calls return here, so the image is closed only once.
        if (_closed) return

        straightenedImage?.close()
        _closed = true
    }

    public companion object {
        @JvmStatic
        public fun `default`(): DocumentStraighteningResult {
            return DocumentStraighteningResult(
                straightenedImage = null as ImageRef?
            )
        }
    }
}
