package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The image of an introduction item of the cleanup screen (the `DocumentCleanupIntroductionItem`): the screen's
 * own picture or one loaded from an uri. Kinds and JSON form of the multiplatform twins (`DocumentCleanupItem*Image`).
 */
sealed class DocumentCleanupItemImage : Parcelable {
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    abstract fun clone(): DocumentCleanupItemImage

    companion object {
        operator fun invoke(source: Map<String, Any?>): DocumentCleanupItemImage = when (source["_type"]) {
            "DocumentCleanupItemDefaultImage" -> DocumentCleanupItemDefaultImage()
            "DocumentCleanupItemCustomImage" -> DocumentCleanupItemCustomImage(source.getValue("uri") as String)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}

/** The screen's own picture of the item. */
@Parcelize
class DocumentCleanupItemDefaultImage : DocumentCleanupItemImage() {
    @IgnoredOnParcel
    override val _type: String = "DocumentCleanupItemDefaultImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().put("_type", _type)

    override fun clone(): DocumentCleanupItemDefaultImage = DocumentCleanupItemDefaultImage()
}

/** A picture loaded from [uri]. */
@Parcelize
data class DocumentCleanupItemCustomImage(var uri: String) : DocumentCleanupItemImage() {
    @IgnoredOnParcel
    override val _type: String = "DocumentCleanupItemCustomImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().put("_type", _type).put("uri", uri)

    override fun clone(): DocumentCleanupItemCustomImage = DocumentCleanupItemCustomImage(uri)
}
