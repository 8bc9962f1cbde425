/*
 * Groups a list of character annotations with an API version string, doing its JSON conversion by
 * delegating each element to CharacterLevelAnnotation's own constructor, toJson and clone.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CharacterLevelAnnotations @JvmOverloads constructor(
    public val annotations: List<CharacterLevelAnnotation>,

    public val apiVersion: String,
): Parcelable {

    /**
     * Each element must be a map; one bad element aborts the whole construction with that
     * element's exception. An empty list gives an empty annotations list.
     */
    @JvmOverloads
    public constructor(source: Map<String, Any?>) : this(
        annotations = ((source.getValue("annotations") as List<Any?>).map { CharacterLevelAnnotation(source = it as Map<String, Any?>) }.toList()), 
        apiVersion = ((source.getValue("apiVersion") as String)), 
    )

    @JvmOverloads
    public constructor(json: JSONObject) : this(source = json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Keeps the list order and passes the same config on to each element.
        this.put("annotations", JSONArray().also { arr -> this@CharacterLevelAnnotations.annotations.forEach { item -> arr.put(item.toJson(config)) } })
        this.put("apiVersion", apiVersion)
    }

    /**
     * Deep copy: each annotation is cloned so no PointF is shared with the original.
     */
    public fun clone(): CharacterLevelAnnotations = CharacterLevelAnnotations(
        annotations = this.annotations.map { it.clone() }, 
        apiVersion = this.apiVersion, 
    )

}
