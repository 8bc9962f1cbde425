/*
 * Holds settings for a sheet (display mode, collapsed visible height and list button) and builds
 * them from a string-keyed map, in which each missing or null entry falls back to a default.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class Sheet(
    var mode: SheetMode,

    var collapsedVisibleHeight: CollapsedVisibleHeight,

    var listButton: BadgedButton)

    : Parcelable {

    /**
     * A value of the wrong type makes its cast throw ClassCastException, and an unknown mode
     * string makes SheetMode.fromJson throw IllegalArgumentException.
     */
    constructor(json: Map<String, Any?>) : this(
        mode = json["mode"]?.let { SheetMode.fromJson(it as String) } ?: SheetMode.fromJson("COLLAPSED_SHEET"),
        collapsedVisibleHeight = json["collapsedVisibleHeight"]?.let { CollapsedVisibleHeight.fromJson(it as String) } ?: CollapsedVisibleHeight.fromJson("SMALL"),
        listButton = json["listButton"]?.let { BadgedButton(it as Map<String, Any?>) } ?: BadgedButton(),
    )

    constructor(): this(mapOf())

}
