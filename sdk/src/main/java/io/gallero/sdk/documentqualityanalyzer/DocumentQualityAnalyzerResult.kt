package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Describes result of Document Quality Analyzer.
 * @property quality - Quality assessment of the frame.
 * @property documentFound - Set to `false`, if document was not found in frame, `true` otherwise.
 * @property qualityLevel - Quality level of the analyzed frame.
 * @property orientation - Estimated orientation of the document in the frame.
 * @property orientationConfidence - Orientation estimation confidence score.
 * @property cumulativeQualityHistogram - Quality histogram of document area.
 * @property qualityHeatmap - Heatmap representing document quality. Released by [close]. Can be null.
 * @property bestInputScale - The best input scale for DocumentQualityAnalyzer.
 */
@Parcelize
data class DocumentQualityAnalyzerResult(
    val quality: DocumentQualityAssessment,

    // Deprecated fields
    @Deprecated("Replaced by DocumentQualityAnalyzerResult.quality, because it provides a more reliable result.")
    val documentFound: Boolean,
    @Deprecated("Replaced by DocumentQualityAnalyzerResult.quality, because it provides a more reliable result.")
    val qualityLevel: DocumentQuality?,
    // end

    val orientation: Double,
    val orientationConfidence: Double,
    val cumulativeQualityHistogram: List<Int>,
    val qualityHeatmap: ImageRef? = null,

    val bestInputScale: Double
) : Parcelable, AutoCloseable {
    /**
     * Not written to the parcel, so an unparceled copy always starts unclosed.
     */
    @IgnoredOnParcel
    private var _closed = false

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        quality = DocumentQualityAssessment.fromJson(source.getValue("quality") as String),
        documentFound = source.getValue("documentFound") as Boolean,
        // A missing or malformed quality level yields null
        qualityLevel = runCatching {
            // JSON null arrives as JSONObject.NULL and is treated like Kotlin null. An unknown
            // level name also ends up null through runCatching.
            if ((source.getValue("qualityLevel") ?: JSONObject.NULL) != JSONObject.NULL) {
                DocumentQuality.fromJson(source.getValue("qualityLevel") as String)
            } else {
                null
            }
        }.getOrNull(),
        // end of deprecated fields
        orientation = (source.getValue("orientation") as Number).toDouble(),
        orientationConfidence = (source.getValue("orientationConfidence") as Number).toDouble(),
        cumulativeQualityHistogram = (source.getValue("cumulativeQualityHistogram") as List<*>).map { (it as Number).toInt() }.toList(),
        qualityHeatmap = if (source.containsKey("qualityHeatmap")) {
            // The heatmap is optional. An absent key and an explicit null both give null.
            if ((source["qualityHeatmap"] ?: JSONObject.NULL) != JSONObject.NULL) {
                ImageRef.fromJson(source["qualityHeatmap"] as Map<String, Any?>)
            } else {
                null
            }
        } else {
            null
        },
        bestInputScale = (source.getValue("bestInputScale") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("quality", quality.toJson())
            put("documentFound", documentFound)
            put("qualityLevel", qualityLevel?.toJson() ?: JSONObject.NULL)
            put("orientation", orientation)
            put("orientationConfidence", orientationConfidence)
            put("cumulativeQualityHistogram", JSONArray().apply { cumulativeQualityHistogram.forEach { put(it) } })
            when {
                // The heatmap key is written only when images are serialized. Reading such JSON
                // back yields a null heatmap.
                config.serializeImages -> put("qualityHeatmap", qualityHeatmap?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
                else -> {}
            }
            put("bestInputScale", bestInputScale)
        }
    }

    /**
     * The histogram list is copied. The heatmap becomes a new ImageRef on the same uniqueId rather
     * than the same object.
     */
    fun clone(): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
            quality,
            documentFound,
            qualityLevel,
            orientation,
            orientationConfidence,
            cumulativeQualityHistogram.toList(),
            qualityHeatmap?.run { ImageRef(uniqueId, true) },
            bestInputScale
        )
    }

    override fun close() {
        // Repeated calls do nothing, so the heatmap is closed at most once per instance.
        if (_closed) {
            return
        }

        qualityHeatmap?.close()
        _closed = true
    }
}
