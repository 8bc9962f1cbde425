/*
 * Models an intro-screen image named by a uri string, one subtype of
 * DocumentDataExtractorIntroImage. toJson writes a _type tag plus the uri, and the map and JSON
 * constructors read the uri back from that form.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Custom image for the document data extraction introduction screen.
 */
@Parcelize
data class DocumentDataIntroCustomImage(
    var uri: String
) : DocumentDataExtractorIntroImage(),
    Parcelable {
    override val _type: String = "DocumentDataIntroCustomImage"

    /**
     * getValue throws if uri is missing, and the cast fails if its value is not a String.
     */
    constructor(map: Map<String, Any?>) : this(
        uri = map.getValue("uri") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        // This literal repeats _type, so change both together.
        put("_type", "DocumentDataIntroCustomImage")
        put("uri", this@DocumentDataIntroCustomImage.uri)
    }

    /**
     * Deep clone of [DocumentDataIntroCustomImage].
     */
    override fun clone(): DocumentDataIntroCustomImage = DocumentDataIntroCustomImage(
        uri = this.uri
    )
}
