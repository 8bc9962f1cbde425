/*
 * An intro image variant with no fields of its own. Its JSON holds only its _type tag, and every
 * constructor and factory builds the same empty instance.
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
class DocumentDataIntroDefaultImage() : DocumentDataExtractorIntroImage(), Parcelable {

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every map entry is ignored, so the JSON constructor accepts any object.
     */
    internal constructor(source: Map<String, Any?>) : this()

    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroDefaultImage"

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", this@DocumentDataIntroDefaultImage._type)
    }

    public override fun clone() = DocumentDataIntroDefaultImage()

    /**
     * default() builds a new instance on each call, the same as the no-argument constructor.
     */
    companion object {
        @JvmStatic
        fun default() = DocumentDataIntroDefaultImage()
    }
}
