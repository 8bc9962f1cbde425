/*
 * Holds the barcodes found by a scan together with a success flag and converts them to and from
 * maps and JSON. It also owns its BarcodeItem instances: close releases each item once, and clone
 * copies each item through that item's own clone.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Found barcodes wrapper.
 *
 * @property barcodes The found barcodes wrapped in [BarcodeItem] instances.
 * @property success The result status flag.
 */
@Parcelize
public data class BarcodeScannerResult(
    public val barcodes: List<BarcodeItem>,
    public val success: Boolean,
) : AutoCloseable, Parcelable {
    /**
     * Excluded from the parcel and from data-class equality, so an unparcelled result starts open.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    /**
     * getValue throws on a missing key and the casts throw on wrong types, so the input needs a
     * barcodes list of maps and a Boolean success.
     */
    public constructor(source: Map<String, Any?>): this(
        barcodes = (source.getValue("barcodes") as kotlin.collections.List<Any?>).map {
            
            BarcodeItem(it as Map<String, Any?>)
        }.toList(),
        success = source.getValue("success") as kotlin.Boolean
    ) {
    }

    public constructor(json: JSONObject): this(toMap(json)) {
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("barcodes", JSONArray().apply { barcodes.forEach { source -> put(source.toJson(config)) } })
        json.put("success", success)
        return json
    }

    public fun clone(): BarcodeScannerResult =
        BarcodeScannerResult(
            barcodes.map { source -> source.clone() },
            success = success,
        )

    /**
     * The _closed guard makes a second call do nothing. copy() shares the same items, so closing a
     * copy closes them too.
     */
    override fun close() {
        if (_closed) return
        barcodes.forEach { it.close() }
        _closed = true
    }
}
