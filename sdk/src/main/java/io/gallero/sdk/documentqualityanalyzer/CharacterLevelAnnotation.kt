/*
 * Holds one character's measured plot center, size, ocrability, contrast, font size and
 * orientation values, and converts them to and from JSON. The map constructor is the single
 * decoding path: the JSONObject constructor turns the object into a map and hands it on. toJson
 * writes the same key names that constructor reads, with plotCenter nested as an x/y object. clone
 * rebuilds the point so the copy owns its own PointF.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary-constructor properties.
 */
@Parcelize
data class CharacterLevelAnnotation @JvmOverloads constructor(
    /** The center of the character plot. */
    public val plotCenter: PointF,

    public val plotWidth: Double,

    public val plotHeight: Double,

    public val ocrability: Double,

    public val contrast: Double,

    public val fontSize: Double,

    public val orientation: Double,

    public val orientationNormalized: Double,

    public val orientationDeviation: Double,
): Parcelable {

    /**
     * Every key is required: getValue throws NoSuchElementException when a key is missing, and a
     * null or non-numeric value fails its cast. Any Number is accepted and widened, so an Int 3
     * for fontSize becomes 3.0, while plot x and y narrow to Float.
     */
    @JvmOverloads
    public constructor(source: Map<String, Any?>) : this(
        plotCenter = ((source.getValue("plotCenter") as Map<String, Any?>).let { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }), 
        plotWidth = ((source.getValue("plotWidth") as Number).toDouble()), 
        plotHeight = ((source.getValue("plotHeight") as Number).toDouble()), 
        ocrability = ((source.getValue("ocrability") as Number).toDouble()), 
        contrast = ((source.getValue("contrast") as Number).toDouble()), 
        fontSize = ((source.getValue("fontSize") as Number).toDouble()), 
        orientation = ((source.getValue("orientation") as Number).toDouble()), 
        orientationNormalized = ((source.getValue("orientationNormalized") as Number).toDouble()), 
        orientationDeviation = ((source.getValue("orientationDeviation") as Number).toDouble()), 
    )

    /**
     * Delegates after conversion, so the key and type rules of the map constructor apply here too.
     */
    @JvmOverloads
    public constructor(json: JSONObject) : this(source = json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Nested as {x, y} with Float values, the same shape the map constructor casts plotCenter
        // from.
        this.put("plotCenter", JSONObject().also { it.put("x", plotCenter.x); it.put("y", plotCenter.y) })
        this.put("plotWidth", plotWidth)
        this.put("plotHeight", plotHeight)
        this.put("ocrability", ocrability)
        this.put("contrast", contrast)
        this.put("fontSize", fontSize)
        this.put("orientation", orientation)
        this.put("orientationNormalized", orientationNormalized)
        this.put("orientationDeviation", orientationDeviation)

    }

    /**
     * A new PointF is needed because PointF is mutable and a data-class copy() would share the
     * same instance.
     */
    public fun clone(): CharacterLevelAnnotation = CharacterLevelAnnotation(
        plotCenter = PointF(this.plotCenter.x, this.plotCenter.y), 
        plotWidth = this.plotWidth, 
        plotHeight = this.plotHeight, 
        ocrability = this.ocrability, 
        contrast = this.contrast, 
        fontSize = this.fontSize, 
        orientation = this.orientation, 
        orientationNormalized = this.orientationNormalized, 
        orientationDeviation = this.orientationDeviation, 
    )

}
