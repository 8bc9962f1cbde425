/*
 * Describes the error state of a barcode item: a title, a subtitle, and retry and cancel buttons.
 * The map constructor builds each part from its own sub-map. It uses that part's default when the
 * key is absent or null, and the no-argument constructor gets all defaults by passing an empty
 * map. toJson writes the same four keys, and clone makes an independent deep copy.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Parcel code is generated only for the four primary-constructor properties.
 */
@Parcelize
@Immutable
data class BarcodeItemErrorState(
    var title: StyledText,
    var subtitle: StyledText,
    var retryButton: ButtonConfiguration,
    var cancelButton: ButtonConfiguration,
) : Parcelable {

    /**
     * Construct [BarcodeItemErrorState] from [json] Map.
     * If a key is missing the default value will be used.
     *
     * @param json [Map] with [Any] as values.
     */
    constructor(json: Map<String, Any?>) : this(
        title = json["title"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        subtitle = json["subtitle"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        retryButton = json["retryButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
        cancelButton = json["cancelButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
    )

    /**
     * Construct [BarcodeItemErrorState] with default values.
     */
    constructor() : this(emptyMap())

    /**
     * Passes one config to every nested toJson, so all four parts are serialized with the same
     * settings. The keys match those the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("retryButton", retryButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    /**
     * Clones each nested part because copy alone would share the same StyledText and
     * ButtonConfiguration instances with the original.
     */
    fun clone(): BarcodeItemErrorState = copy(title = title.clone(), subtitle = subtitle.clone(), retryButton = retryButton.clone(), cancelButton = cancelButton.clone())
}
