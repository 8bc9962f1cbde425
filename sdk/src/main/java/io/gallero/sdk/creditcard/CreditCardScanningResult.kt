/*
 * Holds the outcome of one credit-card scan: detection and scanning statuses, an optional card
 * document and the corner points in pixel and normalized form. The map constructor reads the same
 * shape that toJson writes. Statuses travel as enum names, a missing card as JSONObject.NULL, and
 * corners as lists of x/y objects. close releases the card at most once, and clone builds new
 * point objects and calls clone on the card.
 */
package io.gallero.sdk.creditcard

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CreditCardScanningResult(
    val detectionStatus: DocumentDetectionStatus,
    val scanningStatus: CreditCardScanningStatus,
    val creditCard: GenericDocument?,
    val quad: List<Point>,
    val quadNormalized: List<PointF>,
) : AutoCloseable, Parcelable {
    /**
     * Every key must be present, because getValue throws on a missing key and the casts throw on
     * wrong types. The card test compares against JSONObject.NULL, which is what toJson writes
     * when there is no card.
     */
    constructor(source: Map<String, Any?>) : this(
        DocumentDetectionStatus.fromJson(source.getValue("detectionStatus") as String),
        CreditCardScanningStatus.fromJson(source.getValue("scanningStatus") as String),
        if (source.getValue("creditCard") != JSONObject.NULL) {
            GenericDocument(source.getValue("creditCard") as Map<String, Any?>)
        } else null,
        (source.getValue("quad") as List<Any?>).map {
            val map = it as Map<String, Any?>
            // The Number cast accepts either integer or floating JSON values, and toInt truncates,
            // so 12.7 becomes 12.
            Point((map["x"] as Number).toInt(), (map["y"] as Number).toInt())
        },
        (source.getValue("quadNormalized") as List<Any?>).map {
            val map = it as Map<String, Any?>
            PointF((map["x"] as Number).toFloat(), (map["y"] as Number).toFloat())
        },
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("detectionStatus", detectionStatus.toJson())
        put("scanningStatus", scanningStatus.toJson())
        // JSONObject.NULL keeps the key present, since org.json drops a key that is put with null,
        // and the map constructor requires it.
        put("creditCard", creditCard?.toJson(config) ?: JSONObject.NULL)

        put("quad", JSONArray().apply { quad.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        put("quadNormalized", JSONArray().apply { quadNormalized.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
    }

    fun clone(): CreditCardScanningResult {
        return CreditCardScanningResult(
            detectionStatus,
            scanningStatus,
            creditCard?.clone(),
            quad.map { Point(it) },
            quadNormalized.map { PointF(it.x, it.y) }
        )
    }

    /**
     * This field is left out of the parcel, so an unparceled copy starts open.
     */
    @IgnoredOnParcel
    private var _closed = false

    override fun close() {
        // Repeated close calls do nothing, so the card is closed only once.
        if (_closed) return
        creditCard?.close()
        _closed = true
    }
}
