/*
 * An intro image variant that names a caller-supplied uri and turns to and from JSON through a
 * _type tag and a uri field.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class DocumentDataIntroCustomImage(
    var uri: String,
) : DocumentDataExtractorIntroImage(), Parcelable {

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * A missing uri key throws, and a non-string value fails the cast.
     */
    internal constructor(source: Map<String, Any?>) : this(
        source.getValue("uri") as String
    )

    /**
     * This constant is left out of parcels and written to JSON as the variant's tag.
     */
    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroCustomImage"

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", this@DocumentDataIntroCustomImage._type)
        put("uri", this@DocumentDataIntroCustomImage.uri)
    }

    /**
     * uri is the only field, so the copy is complete.
     */
    public override fun clone() =
        DocumentDataIntroCustomImage(
            uri = this.uri,
        )

}
