package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Absent keys in the map constructor give a default screen. A present key must hold a map:
 * JSONObject.NULL or null is not turned into a default, so the cast throws.
 */
@Parcelize @Immutable
data class DocumentScannerScreens(
    /** Camera configuration for the document scanner. */
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),

    /** Review configuration for the document scanner. */
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    
    /** Cropping configuration for the document scanner. */
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),

    /** Reorder pages configuration for the document scanner. */
    var reorderPages: ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(),
) : Parcelable {

    /**
     * Creates a new instance from a map; present keys must hold non-null maps.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        camera = if (source.containsKey("camera")) CameraScreenConfiguration(source["camera"] as Map<String, Any?>)
            else CameraScreenConfiguration(),
        review = if (source.containsKey("review")) ReviewScreenConfiguration(source["review"] as Map<String, Any?>)
            else ReviewScreenConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>)
            else CroppingScreenConfiguration(),
        reorderPages = if (source.containsKey("reorderPages")) ReorderPagesScreenConfiguration(source["reorderPages"] as Map<String, Any?>)
            else ReorderPagesScreenConfiguration()
    )

    /**
     * Creates a new instance from JSON.
     */
    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates a new instance with default values.
     */
    companion object {
        @JvmStatic
        fun default(): DocumentScannerScreens {
            return DocumentScannerScreens()
        }
    }

    /**
     * Serializes this object to JSON.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // All four screens are always written with the same config. A round trip through the JSON
        // constructor then restores every screen rather than falling back to defaults.
        return JSONObject().apply {
            put("camera", camera.toJson(config))
            put("review", review.toJson(config))
            put("cropping", cropping.toJson(config))
            put("reorderPages", reorderPages.toJson(config))
        }
    }

    /**
     * Each screen is cloned through its own clone(), because copy() would share the four mutable
     * screen objects between the original and the result.
     */
    fun clone(): DocumentScannerScreens {
        return copy(
            camera = camera.clone(),
            review = review.clone(),
            cropping = cropping.clone(),
            reorderPages = reorderPages.clone()
        )
    }
}
