/*
 * Holds the outcome of a document quality analysis: whether a document was found, an optional
 * grade, an orientation, a cumulative histogram and an optional heatmap image. JSON is read
 * through a map, where JSONObject.NULL marks an absent optional value. toJson writes those absent
 * values back as NULL. The result owns a closeable heatmap, which close releases once.
 */
package io.gallero.sdk.process

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class DocumentQualityAnalyzerResult(
    val documentFound: Boolean,
    val quality: DocumentQuality?,
    val orientation: Double?,
    val cumulativeQualityHistogram: List<Int>,
    val qualityHeatmap: ImageRef?,
) : AutoCloseable, Parcelable {

    /**
     * Not parceled; an unparceled copy starts with this initializer's false.
     */
    @IgnoredOnParcel
    private var _closed = false

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * getValue throws if any of the five keys is missing. Only quality is wrapped in runCatching,
     * so an unknown grade name becomes null while wrong types elsewhere throw. Histogram entries
     * may arrive as any Number, and 3.0 becomes 3.
     */
    @Suppress("UNCHECKED_CAST")
    constructor (source: Map<String, Any?>) : this(
        documentFound = source.getValue("documentFound") as Boolean,
        quality = runCatching { if (source.getValue("quality") != JSONObject.NULL) DocumentQuality.fromJson(source.getValue("quality") as String) else null }.getOrNull(),
        orientation = if (source.getValue("orientation") != JSONObject.NULL) (source.getValue("orientation") as Number).toDouble() else null,
        cumulativeQualityHistogram = (source.getValue("cumulativeQualityHistogram") as List<Any?>).map { (it as Number).toInt() }.toList(),
        qualityHeatmap = if (source.getValue("qualityHeatmap") != JSONObject.NULL) ImageRef.fromJson(source.getValue("qualityHeatmap") as Map<String, Any?>) else null,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = JSONObject().also {
        it.put("documentFound", documentFound)
        it.put("quality", quality?.toJson() ?: JSONObject.NULL)
        it.put("orientation", orientation ?: JSONObject.NULL)
        it.put("cumulativeQualityHistogram", JSONArray().also { a -> cumulativeQualityHistogram.forEach { e -> a.put(e) } })
        // When serializeImages is off, the key is left out entirely. The map constructor requires
        // that key, so it can read back only output written with serializeImages on.
        if (config.serializeImages) it.put("qualityHeatmap", qualityHeatmap?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
    }

    /**
     * The histogram list is copied, but the same heatmap reference is passed on.
     */
    fun clone(): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
            documentFound = documentFound,
            quality = quality,
            orientation = orientation,
            cumulativeQualityHistogram = cumulativeQualityHistogram.map { e -> e },
            qualityHeatmap = qualityHeatmap,
        )
    }

    override fun close() {
        // Repeated calls return early, so the heatmap is closed at most once per instance.
        if (_closed) return
        qualityHeatmap?.close()
        _closed = true
    }
}
