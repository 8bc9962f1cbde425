/*
 * Holds the document scanner's four screen configurations and converts them to and from JSON.
 * fromJson parses the text, turns it with fromJsonObject and passes the result to the map
 * constructor. That constructor builds each screen from its own entry, or uses that screen's
 * default when the key is missing. toJson hands the same ToJsonConfiguration to every screen.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentScannerScreens(
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var reorderPages: ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration()
    ) {

    companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object.
         */
        fun fromJson(jsonString: String): DocumentScannerScreens {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentScannerScreens(fromJsonObject(jsonObject))
        }

        fun default(): DocumentScannerScreens {
            return DocumentScannerScreens()
        }
    }

    /**
     * A key that is present must hold a map. A null or non-map value makes the cast throw instead
     * of falling back to the default. Only a missing key gives the default screen.
     */
    constructor(source: Map<String, Any?>) : this(

        camera = if (source.containsKey("camera")) CameraScreenConfiguration(source["camera"] as Map<String, Any?>) else CameraScreenConfiguration(),

        review = if (source.containsKey("review")) ReviewScreenConfiguration(source["review"] as Map<String, Any?>) else ReviewScreenConfiguration(),

        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>) else CroppingScreenConfiguration(),

        reorderPages = if (source.containsKey("reorderPages")) ReorderPagesScreenConfiguration(source["reorderPages"] as Map<String, Any?>) else ReorderPagesScreenConfiguration()
    )

/**
 * Always writes all four keys, even for screens left at their defaults, so the output round-trips
 * through the map constructor.
 */
fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {

        put("camera", camera.toJson(config))


        put("review", review.toJson(config))


        put("cropping", cropping.toJson(config))


        put("reorderPages", reorderPages.toJson(config))

        }

        fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Encodes the tree from toJson with the same config, so both forms stay in step.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
        }

        }
