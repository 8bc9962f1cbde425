/*
 * Marks that the intro screen shows no image. Like the default variant, it holds no fields, so
 * toJson emits only its _type tag, and every constructor builds the same empty state.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * No image will be displayed in the document data extraction introduction screen.
 */
@Parcelize
class DocumentDataIntroNoImage() : DocumentDataExtractorIntroImage(),
    Parcelable {
    override val _type: String = "DocumentDataIntroNoImage"

    /**
     * No key is read, so an empty map or JSON object is enough to rebuild it.
     */
    constructor(map: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The literal here repeats _type, so changing one without the other makes the JSON tag differ
     * from the property.
     */
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "DocumentDataIntroNoImage")
    }

    /**
     * Deep clone of [DocumentDataIntroNoImage].
     */
    override fun clone(): DocumentDataIntroNoImage = DocumentDataIntroNoImage()

    companion object {
        /**
         * Returns default properties.
         */
        @JvmStatic
        fun default(): DocumentDataIntroNoImage = DocumentDataIntroNoImage()
    }
}
