/*
 * Holds the sheet's mode, collapsed visible height and list button, and converts them to and from
 * JSON. toJson writes each field through that field's own serializer. The map constructor reads
 * the same keys back, and the JSONObject constructor turns its input into a map first.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class Sheet(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: BadgedButton = BadgedButton(),
) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("mode", mode.toJson())
            put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
            put("listButton", listButton.toJson(config))
        }
    }

    constructor(source: JSONObject) : this(source.toMap())

    /**
     * A missing key falls back to the primary constructor's default. A key that is present but
     * null or of the wrong type fails its cast, and an unknown enum name fails inside fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("mode")) {
            SheetMode.fromJson(source["mode"] as String)
        } else {
            SheetMode.COLLAPSED_SHEET
        },
        if (source.containsKey("collapsedVisibleHeight")) {
            CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String)
        } else {
            CollapsedVisibleHeight.SMALL
        },
        if (source.containsKey("listButton")) {
            BadgedButton(source["listButton"] as Map<String, Any?>)
        } else {
            BadgedButton()
        }
    )

    /**
     * listButton is copied through its own clone, while the two enum values are shared as they
     * are.
     */
    fun clone(): Sheet = Sheet(mode, collapsedVisibleHeight, listButton.clone())

    companion object {
        @JvmStatic
        fun default(): Sheet = Sheet()
    }
}
