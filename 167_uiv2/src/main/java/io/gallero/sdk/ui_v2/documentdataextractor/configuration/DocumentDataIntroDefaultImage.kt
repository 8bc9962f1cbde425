/*
 * Selects the default intro-screen image. The type holds no fields, so its JSON form is only the
 * _type tag, and the map and JSON constructors ignore their input and build the same empty state.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The default image for the document data extractor introduction screen.
 */
@Parcelize
class DocumentDataIntroDefaultImage() : DocumentDataExtractorIntroImage(),
    Parcelable {
    override val _type: String = "DocumentDataIntroDefaultImage"

    /**
     * No key is read, so any map, even an empty one, gives a new image.
     */
    constructor(map: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config goes unused because there are no images or nested values to serialize.
     */
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "DocumentDataIntroDefaultImage")
    }

    /**
     * Deep clone of [DocumentDataIntroDefaultImage].
     */
    override fun clone(): DocumentDataIntroDefaultImage = DocumentDataIntroDefaultImage()

    companion object {
        /**
         * Returns default properties.
         */
        @JvmStatic
        fun default(): DocumentDataIntroDefaultImage = DocumentDataIntroDefaultImage()
    }
}
