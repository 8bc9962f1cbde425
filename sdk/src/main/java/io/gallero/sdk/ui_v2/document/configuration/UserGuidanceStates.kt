/*
 * Holds the text shown for each user guidance state of the document camera, as twelve mutable
 * string properties with built-in default strings. An instance comes from the defaults, from a
 * map, or from a JSONObject that is first turned into a map. toJson writes the same twelve keys
 * that the map constructor reads. Parcelize lets the object travel in an Android Bundle or Intent,
 * and clone gives a separate copy whose properties can be changed without touching the source.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties. capturing
 * defaults to the same string as readyToCapture, so both states show the same text unless one of
 * them is set.
 */
@Parcelize
@Immutable
data class UserGuidanceStates(
    /** no document found */
    var noDocumentFound: String = "?cameraUserGuidanceNoDocumentFound",
    /** the detected document's aspect ratio does not match the given constraints for aspect ratio */
    var badAspectRatio: String = "?cameraUserGuidanceBadAspectRatio",
    /** document is tilted */
    var badAngles: String = "?cameraUserGuidanceBadAngles",
    /** orientation mismatch */
    var orientationMismatch: String = "?cameraUserGuidanceOrientationMismatch",
    /** document not centered */
    var textHintOffCenter: String = "?cameraUserGuidanceTextHintOffCenter",
    /** document too far */
    var tooSmall: String = "?cameraUserGuidanceTooSmall",
    /** low gradient quality */
    var tooNoisy: String = "?cameraUserGuidanceTooNoisy",
    /** low brightness quality */
    var tooDark: String = "?cameraUserGuidanceTooDark",
    /** Energy save mode text */
    var energySaveMode: String = "?cameraUserGuidanceEnergySaveMode",
    /** Ready to capture image */
    var readyToCapture: String = "?cameraUserGuidanceReadyToCapture",
    /** Capture calling trigger, all checks passed, in the delay and before capturing image */
    var capturing: String = "?cameraUserGuidanceReadyToCapture",
    /** Manual ready to capture image */
    var captureManual: String = "?cameraUserGuidanceReadyToCaptureManual",
) : Parcelable {

    /**
     * Each property takes the map's value only when its key is present, and a missing key falls
     * back to the same default as the primary constructor. A key that is present with a null or
     * non-String value fails the cast and throws instead of falling back. For example, a map
     * holding only tooDark = "Too dark" gives that text for tooDark and the defaults for the other
     * eleven properties.
     */
    constructor(source: Map<String, Any?>) :
            this(
                if (source.containsKey("noDocumentFound"))
                    source["noDocumentFound"] as String else "?cameraUserGuidanceNoDocumentFound",
                if (source.containsKey("badAspectRatio"))
                    source["badAspectRatio"] as String else "?cameraUserGuidanceBadAspectRatio",
                if (source.containsKey("badAngles"))
                    source["badAngles"] as String else "?cameraUserGuidanceBadAngles",
                if (source.containsKey("orientationMismatch"))
                    source["orientationMismatch"] as String else "?cameraUserGuidanceOrientationMismatch",
                if (source.containsKey("textHintOffCenter"))
                    source["textHintOffCenter"] as String else "?cameraUserGuidanceTextHintOffCenter",
                if (source.containsKey("tooSmall"))
                    source["tooSmall"] as String else "?cameraUserGuidanceTooSmall",
                if (source.containsKey("tooNoisy"))
                    source["tooNoisy"] as String else "?cameraUserGuidanceTooNoisy",
                if (source.containsKey("tooDark"))
                    source["tooDark"] as String else "?cameraUserGuidanceTooDark",
                if (source.containsKey("energySaveMode"))
                    source["energySaveMode"] as String else "?cameraUserGuidanceEnergySaveMode",
                if (source.containsKey("readyToCapture"))
                    source["readyToCapture"] as String else "?cameraUserGuidanceReadyToCapture",
                if (source.containsKey("capturing"))
                    source["capturing"] as String else "?cameraUserGuidanceReadyToCapture",
                if (source.containsKey("captureManual"))
                    source["captureManual"] as String else "?cameraUserGuidanceReadyToCaptureManual",
            )

    /**
     * The map's keys must be the property names, which are the names toJson writes.
     */
    constructor(json: JSONObject) : this(json.toMap())


    companion object {
        // JvmStatic lets Java callers write UserGuidanceStates.default(), and the result matches a
        // construction with no arguments.
        @JvmStatic fun default(): UserGuidanceStates = UserGuidanceStates()

    }

    /**
     * Each property is put under its own name, so the output's keys are exactly the ones the map
     * constructor looks up.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("noDocumentFound", noDocumentFound)
        it.put("badAspectRatio", badAspectRatio)
        it.put("badAngles", badAngles)
        it.put("orientationMismatch", orientationMismatch)
        it.put("textHintOffCenter", textHintOffCenter)
        it.put("tooSmall", tooSmall)
        it.put("tooNoisy", tooNoisy)
        it.put("tooDark", tooDark)
        it.put("energySaveMode", energySaveMode)
        it.put("readyToCapture", readyToCapture)
        it.put("capturing", capturing)
        it.put("captureManual", captureManual)
    }

    /**
     * Builds a new instance from the current values of all twelve properties, so a later
     * assignment to a property of the copy leaves this object unchanged.
     */
    fun clone(): UserGuidanceStates = UserGuidanceStates(
        noDocumentFound = this.noDocumentFound,
        badAspectRatio = this.badAspectRatio,
        badAngles = this.badAngles,
        orientationMismatch = this.orientationMismatch,
        textHintOffCenter = this.textHintOffCenter,
        tooSmall = this.tooSmall,
        tooNoisy = this.tooNoisy,
        tooDark = this.tooDark,
        energySaveMode = this.energySaveMode,
        readyToCapture = this.readyToCapture,
        capturing = this.capturing,
        captureManual = this.captureManual
    )
}
