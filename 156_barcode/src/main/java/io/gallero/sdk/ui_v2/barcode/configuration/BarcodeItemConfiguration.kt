/*
 * Holds the display settings for one barcode item: whether its image is shown, title and subtitle
 * text for the selected and deselected states, and a background polygon style for each state. The
 * map constructor reads each key and casts it to Boolean or to a nested map, which is passed to
 * StyledText or PolygonStyle. When a key is missing or null it falls back to that part's default,
 * and imageVisible defaults to true. The no-argument constructor passes an empty map, so every
 * field takes its default. A value of the wrong type makes its cast throw ClassCastException.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class BarcodeItemConfiguration(
    var imageVisible: Boolean,
    var titleSelected: StyledText,
    var subtitleSelected: StyledText,
    var titleDeselected: StyledText,
    var subtitleDeselected: StyledText,
    var backgroundSelected: PolygonStyle,
    var backgroundDeselected: PolygonStyle,
) : Parcelable {

    /**
     * Construct [BarcodeItemConfiguration] from [json] Map.
     * If a key is missing the default value will be used.
     *
     * @param json [Map] with [Any] as values.
     */
    constructor(json: Map<String, Any?>) : this(
        imageVisible = json["imageVisible"]?.let { it as Boolean } ?: true,
        titleSelected = json["titleSelected"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        subtitleSelected = json["subtitleSelected"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        titleDeselected = json["titleDeselected"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        subtitleDeselected = json["subtitleDeselected"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        backgroundSelected = json["backgroundSelected"]?.let { PolygonStyle(it as Map<String, Any?>) } ?: PolygonStyle(),
        backgroundDeselected = json["backgroundDeselected"]?.let { PolygonStyle(it as Map<String, Any?>) } ?: PolygonStyle(),
    )

    /**
     * Construct [BarcodeItemConfiguration] with default values.
     */
    constructor() : this(emptyMap())
}
