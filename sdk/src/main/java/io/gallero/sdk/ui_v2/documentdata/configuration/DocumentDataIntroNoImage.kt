/*
 * An intro image variant with no fields, whose JSON holds only its _type tag; each constructor,
 * clone and default() yields a new empty instance.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
class DocumentDataIntroNoImage() : DocumentDataExtractorIntroImage(), Parcelable {

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * The map's contents are ignored, so any JSON object, even one with another _type, builds this
     * variant.
     */
    internal constructor(source: Map<String, Any?>) : this()

    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroNoImage"

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", this@DocumentDataIntroNoImage._type)
    }

    public override fun clone() = DocumentDataIntroNoImage()

    /**
     * default() returns a new instance each time, not a shared one.
     */
    companion object {
        @JvmStatic
        fun default() = DocumentDataIntroNoImage()
    }
}
