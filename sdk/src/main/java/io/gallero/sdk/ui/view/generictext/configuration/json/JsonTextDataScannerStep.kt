package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio

/**
 * Defines a text data scanner step.
 */
@Parcelize
data class JsonTextDataScannerStep(
    /**
     * The info/guidance text shown for the step.
     */
    var guidanceText: String,

    /**
     * Regex pattern for filtering the result of the text recognition.
     */
    var pattern: String?,

    /**
     * Actively searches recognized text string for a matching text chunk,
     * and filters out the rest.
     *
     * With matching substring, if a substring matches the
     * defined regex pattern in the recognized text string, it is filtered
     * and shown, and the rest of the string is omitted.
     */
    var shouldMatchSubstring: Boolean,

    /**
     * Initial preferred zoom.
     */
    var preferredZoom: Double,

    /**
     * Aspect ratio of the viewfinder rectangle, inside which you can limit the detection of text.
     */
    var aspectRatio: JsonFinderAspectRatio,

    /**
     * Unzoomed height of the viewfinder rectangle, inside which you can limit the detection of text.
     */
    var unzoomedFinderHeight: Double,

    /**
     * The allowed characters/symbols used for filtering the recognized text result,
     * e.g. for number codes it might be "0123456789".
     */
    var allowedSymbols: String,

    /**
     * The filter strategy, which is applied to rectangles detected in the recognized text.
     */
    var textFilterStrategy: JsonTextFilterStrategy,

    /**
     * Delay between triggering of shake events in milliseconds.
     */
    var significantShakeDelay: Long
) : Parcelable
