package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Holds the guidance text for each camera state. Every value is mutable and has a default, so
 * callers can override single entries and keep the rest.
 */
data class UserGuidanceStates (
    /**
     * Describes a state: no document was found on a captured image.
     */
    var noDocumentFound: String = "?cameraUserGuidanceNoDocumentFound",

    /**
     * Describes a state: captured image was already cropped.
     */
    var alreadyCropped: String = "?cameraUserGuidanceAlreadyCropped",

    /**
     * Describes a state: detected document has a bad aspect ratio.
     */
    var badAspectRatio: String = "?cameraUserGuidanceBadAspectRatio",

    /**
     * Describes a state: detected document has bad angles.
     */
    var badAngles: String = "?cameraUserGuidanceBadAngles",

    /**
     * Describes a state: orientation does not match for portrait and landscape.
     */
    var orientationMismatch: String = "?cameraUserGuidanceOrientationMismatch",

    /**
     * Describes a state: user should center the document's text block with camera.
     */
    var textHintOffCenter: String = "?cameraUserGuidanceTextHintOffCenter",

    /**
     * Describes a state: detected document is too small.
     */
    var tooSmall: String = "?cameraUserGuidanceTooSmall",

    /**
     * Describes a state: captured image is too noisy.
     */
    var tooNoisy: String = "?cameraUserGuidanceTooNoisy",

    /**
     * Describes a state: captured image is too dark.
     */
    var tooDark: String = "?cameraUserGuidanceTooDark",

    /**
     * Describes a state: energy saving mode on.
     */
    var energySaveMode: String = "?cameraUserGuidanceEnergySaveMode",

    /**
     * Describes a state: capture may be performed successfully.
     */
    var readyToCapture: String = "?cameraUserGuidanceReadyToCapture",

    /**
     * Describes a state: capturing in process.
     */
    var capturing: String = "?cameraUserGuidanceReadyToCapture",

    /**
     * Describes a state: the user has to start the capture manually.
     */
    var captureManual: String = "?cameraUserGuidanceReadyToCaptureManual",
) {
    /**
     * Writes every property under its own name, the same keys the map constructor reads, so the
     * key strings here and there must change together. Output keys follow the order of the
     * properties.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("noDocumentFound", JsonPrimitive(noDocumentFound))
            put("alreadyCropped", JsonPrimitive(alreadyCropped))
            put("badAspectRatio", JsonPrimitive(badAspectRatio))
            put("badAngles", JsonPrimitive(badAngles))
            put("orientationMismatch", JsonPrimitive(orientationMismatch))
            put("textHintOffCenter", JsonPrimitive(textHintOffCenter))
            put("tooSmall", JsonPrimitive(tooSmall))
            put("tooNoisy", JsonPrimitive(tooNoisy))
            put("tooDark", JsonPrimitive(tooDark))
            put("energySaveMode", JsonPrimitive(energySaveMode))
            put("readyToCapture", JsonPrimitive(readyToCapture))
            put("capturing", JsonPrimitive(capturing))
            put("captureManual", JsonPrimitive(captureManual))
        }


    /**
     * Uses the default Json instance, so the string is compact, with no indentation.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        /**
         * Accepts the string produced by toJsonString, so a round trip restores all thirteen
         * values. Malformed JSON throws from parseToJsonElement, and a top-level value that is not
         * an object throws from jsonObject.
         */
        fun fromJson(jsonString: String): UserGuidanceStates {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return UserGuidanceStates(jsonObject.fromJsonObject())
        }

        fun default(): UserGuidanceStates = UserGuidanceStates()
    }

    /**
     * Builds from a decoded map, keyed by property name. An absent key keeps the default, and
     * these fallbacks must stay in sync with the defaults in the primary constructor. A key that
     * is present but holds null or a non-String value fails the cast and throws instead of falling
     * back.
     */
    constructor(source: Map<String, Any?>): this(
        noDocumentFound = if (source.containsKey("noDocumentFound")) source["noDocumentFound"] as String else "?cameraUserGuidanceNoDocumentFound",
        alreadyCropped = if (source.containsKey("alreadyCropped")) source["alreadyCropped"] as String else "?cameraUserGuidanceAlreadyCropped",
        badAspectRatio = if (source.containsKey("badAspectRatio")) source["badAspectRatio"] as String else "?cameraUserGuidanceBadAspectRatio",
        badAngles = if (source.containsKey("badAngles")) source["badAngles"] as String else "?cameraUserGuidanceBadAngles",
        orientationMismatch = if (source.containsKey("orientationMismatch")) source["orientationMismatch"] as String else "?cameraUserGuidanceOrientationMismatch",
        textHintOffCenter = if (source.containsKey("textHintOffCenter")) source["textHintOffCenter"] as String else "?cameraUserGuidanceTextHintOffCenter",
        tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?cameraUserGuidanceTooSmall",
        tooNoisy = if (source.containsKey("tooNoisy")) source["tooNoisy"] as String else "?cameraUserGuidanceTooNoisy",
        tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?cameraUserGuidanceTooDark",
        energySaveMode = if (source.containsKey("energySaveMode")) source["energySaveMode"] as String else "?cameraUserGuidanceEnergySaveMode",
        readyToCapture = if (source.containsKey("readyToCapture")) source["readyToCapture"] as String else "?cameraUserGuidanceReadyToCapture",
        capturing = if (source.containsKey("capturing")) source["capturing"] as String else "?cameraUserGuidanceReadyToCapture",
        captureManual = if (source.containsKey("captureManual")) source["captureManual"] as String else "?cameraUserGuidanceReadyToCaptureManual",
    )
}
