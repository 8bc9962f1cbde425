/*
 * Configures the guidance banner on the scanner camera: whether it shows, its styled title, its
 * background and the titles for each guidance state. JSON text is parsed and then passed through
 * fromJsonObject into the map constructor. Each missing key gets the same default as the primary
 * constructor. The defaults are written twice, in the parameter list and in the map constructor,
 * so a change to one must be copied to the other. Otherwise objects built in code and objects
 * loaded from JSON would differ.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentScannerUserGuidance(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var title: StyledText = StyledText(text = "?cameraUserGuidanceStart", color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceHigh", false)),
    var statesTitles: UserGuidanceStates = UserGuidanceStates()
    ) {

    companion object {
        /**
         * Throws if the text is not valid JSON or is not a JSON object.
         */
        fun fromJson(jsonString: String): DocumentScannerUserGuidance {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentScannerUserGuidance(fromJsonObject(jsonObject))
        }

        fun default(): DocumentScannerUserGuidance {
            return DocumentScannerUserGuidance()
        }
    }

    /**
     * visibility must be a string that UserGuidanceVisibility.fromJson accepts. The other present
     * keys must hold maps, or the casts throw. A missing key gives the default from the primary
     * constructor.
     */
    constructor(source: Map<String, Any?>) : this(

        visibility = if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String) else UserGuidanceVisibility.ENABLED,

        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "?cameraUserGuidanceStart", color = GalleroColor("?sbColorOnPrimary", false)),

        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceHigh", false)),

        statesTitles = if (source.containsKey("statesTitles")) UserGuidanceStates(source["statesTitles"] as Map<String, Any?>) else UserGuidanceStates()
    )

/**
 * Writes every field, even default ones. visibility.toJson takes no config, while the nested
 * styles receive it.
 */
fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {

        put("visibility", visibility.toJson())


        put("title", title.toJson(config))


        put("background", background.toJson(config))


        put("statesTitles", statesTitles.toJson(config))

        }

        /**
         * Serializes the object from toJson into compact text through the JsonObject serializer.
         */
        fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
        }

        }
