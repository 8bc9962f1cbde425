/*
 * Models the choice of intro image as a sealed type whose cases must each supply a `_type` string,
 * a JSON form and a clone. The companion builds a case either from a map, by reading its "_type"
 * entry, or through one factory method per case. Only the custom-image case takes an argument, its
 * uri.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

@Immutable
sealed class DocumentDataExtractorIntroImage : Parcelable {

    abstract fun clone(): DocumentDataExtractorIntroImage
    /** Serializes the configuration object to JSON. */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Case discriminator; the map factory below picks the case by matching the map's "_type" entry
     * against fixed class names.
     */
    abstract val `_type`: String

    companion object {
        /** Creates the subclass named by the "_type" entry of the map. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): DocumentDataExtractorIntroImage {
            // Any other value throws IllegalArgumentException, including a map with no "_type"
            // key, which yields null here, e.g. "Unknown child class name: null".
            return when (source["_type"]) {
                "DocumentDataIntroDefaultImage" -> {
                    DocumentDataIntroDefaultImage(source)
                }
                "DocumentDataIntroNoImage" -> {
                    DocumentDataIntroNoImage(source)
                }
                "DocumentDataIntroCustomImage" -> {
                    DocumentDataIntroCustomImage(source)
                }
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun documentDataIntroDefaultImage(): DocumentDataIntroDefaultImage {
            return DocumentDataIntroDefaultImage()
        }

        @JvmStatic
        fun documentDataIntroNoImage(): DocumentDataIntroNoImage {
            return DocumentDataIntroNoImage()
        }

        @JvmStatic
        fun documentDataIntroCustomImage(uri: String): DocumentDataIntroCustomImage {
            return DocumentDataIntroCustomImage(uri)
        }
    }
}
