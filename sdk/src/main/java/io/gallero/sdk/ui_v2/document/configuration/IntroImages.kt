package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The two kinds of [IntroImage] that the `IntroImage` names and no part holds, written in the form of its other
 * kinds (`CheckIntroImage`…), fields as in the multiplatform twins (`kmp.ui_v2.document.configuration`).
 */
@Parcelize
class DocumentIntroImage() : IntroImage(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "DocumentIntroImage"

    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().put("_type", _type)

    override fun clone(): DocumentIntroImage = DocumentIntroImage()
}

/** An introduction image loaded from [uri]. */
@Parcelize
data class CustomImage(var uri: String) : IntroImage(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "CustomImage"

    constructor(source: Map<String, Any?>) : this(source.getValue("uri") as String)

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().put("_type", _type).put("uri", uri)

    override fun clone(): CustomImage = CustomImage(uri)
}
