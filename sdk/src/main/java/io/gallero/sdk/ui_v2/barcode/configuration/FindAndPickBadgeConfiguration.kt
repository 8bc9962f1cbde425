/*
 * Holds badge styles for the partially scanned, rejected and completed states. They are read from
 * a JSON-like map, with a default style for each absent or null entry. toJson writes them back
 * under the same three keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject
import io.gallero.sdk.ui_v2.common.BadgeStyle

@Parcelize
@Immutable
data class FindAndPickBadgeConfiguration(
    var partiallyScanned: BadgeStyle,
    var rejected: BadgeStyle,
    var completed: BadgeStyle
) : Parcelable {
    constructor(json: Map<String, Any?>) : this(
        partiallyScanned = json["partiallyScanned"]?.let { BadgeStyle(it as Map<String, Any?>) } ?: BadgeStyle(),
        rejected = json["rejected"]?.let { BadgeStyle(it as Map<String, Any?>) } ?: BadgeStyle(),
        completed = json["completed"]?.let { BadgeStyle(it as Map<String, Any?>) } ?: BadgeStyle()
    )

    constructor() : this(emptyMap())

    /**
     * The same config is passed to each style, so all three are serialized under one setting.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
    }

    /**
     * A plain copy would keep the same BadgeStyle references, so each style is passed through its
     * own clone first.
     */
    fun clone(): FindAndPickBadgeConfiguration = copy(partiallyScanned = partiallyScanned.clone(), rejected = rejected.clone(), completed = completed.clone())
}
