/*
 * Holds one credit card scan: detection and scanning statuses, an optional recognized card
 * document, and the detected quad in pixel and normalized coordinates. fromJson parses a string,
 * turns the JSON object into a map with fromJsonObject and hands that map to the map constructor.
 * toJson writes the same keys back, so the two round-trip. The result owns creditCard, so call
 * close when done with it.
 */
package io.gallero.sdk.kmp.creditcard

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

public data class CreditCardScanningResult(
    public val detectionStatus: io.gallero.sdk.kmp.documentscanner.DocumentDetectionStatus,
    public val scanningStatus: CreditCardScanningStatus,
    public val creditCard: io.gallero.sdk.kmp.genericdocument.GenericDocument?,
    public val quad: List<io.gallero.sdk.kmp.geometry.Point>,
    public val quadNormalized: List<io.gallero.sdk.kmp.geometry.PointF>
) : AutoCloseable {
    /**
     * Set by close so the nested card is released at most once, even if close is called again.
     */
    private var _closed: Boolean = false

    public override fun close() {
        if (_closed) return

        // With no card there is nothing to release, but the flag is still set.
        this.creditCard?.close()
        _closed = true
    }

    /**
     * getValue throws NoSuchElementException for an absent key, so every key must be present; only
     * creditCard may hold null.
     */
    public constructor(source: Map<String, Any?>) : this(
        detectionStatus = io.gallero.sdk.kmp.documentscanner.DocumentDetectionStatus.fromJson(source.getValue("detectionStatus") as String),
        scanningStatus = CreditCardScanningStatus.fromJson(source.getValue("scanningStatus") as String),
        creditCard = if (source.getValue("creditCard") != null) {
            io.gallero.sdk.kmp.genericdocument.GenericDocument(source.getValue("creditCard") as Map<String, Any?>)
        } else {
            null
        },
        quad = (source.getValue("quad") as List<Any?>).map { it ->
            val point = it as Map<String, Any?>
            // Any Number is accepted and truncated toward zero, so 12.7 becomes pixel 12.
            io.gallero.sdk.kmp.geometry.Point((point["x"] as Number).toInt(), (point["y"] as Number).toInt())
        }.toList(),
        quadNormalized = (source.getValue("quadNormalized") as List<Any?>).map { it ->
            val point = it as Map<String, Any?>
            io.gallero.sdk.kmp.geometry.PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList()
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("detectionStatus", this@CreditCardScanningResult.detectionStatus.toJson())
        put("scanningStatus", this@CreditCardScanningResult.scanningStatus.toJson())
        // A missing card is written as JSON null rather than dropped, since the map constructor
        // requires the key.
        put("creditCard", this@CreditCardScanningResult.creditCard?.let { it.toJson(config) } ?: JsonNull)
        put("quad", buildJsonArray {
            this@CreditCardScanningResult.quad.forEach { it ->
                add(buildJsonObject {
                    put("x", it.x)
                    put("y", it.y)
                })
            }
        })
        put("quadNormalized", buildJsonArray {
            this@CreditCardScanningResult.quadNormalized.forEach { it ->
                add(buildJsonObject {
                    put("x", it.x)
                    put("y", it.y)
                })
            }
        })
    }

    /**
     * Encoded with the default Json instance, so the output is compact.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = kotlinx.serialization.json.Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    public companion object {
        // Inverse of toJsonString; malformed text or a non-object root throws before the
        // constructor runs.
        public fun fromJson(jsonString: String): CreditCardScanningResult = CreditCardScanningResult(fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))
    }
}
