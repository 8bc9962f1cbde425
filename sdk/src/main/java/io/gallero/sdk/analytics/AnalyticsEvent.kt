package io.gallero.sdk.analytics

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class AnalyticsEvent(
    /**
     * Name of the feature.
     */
    var feature: String,

    /**
     * Analytics category.
     */
    var category: String,

    /**
     * Name of the event.
     */
    var name: String,

    /**
     * List of optional details.
     */
    var values: List<String> = emptyList()
) : Parcelable {
    /** Creates an instance by copying values from the given [source] Map. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("feature") as String,
        source.getValue("category") as String,
        source.getValue("name") as String,
        if (source.containsKey("values")) {
            (source["values"] as List<Any?>).map { it as String }.toList()
        } else {
            // A missing values key gives an empty list. Feature, category and name go through
            // getValue, which throws NoSuchElementException when a key is absent. A wrong type
            // throws ClassCastException.
            emptyList()
        }
    )

    /**
     * JSON is converted to a map first, so the map constructor's key rules apply here too.
     */
    constructor(json: JSONObject) : this(json.toMap() as Map<String, Any?>)

    /** Returns JSONObject representation of AnalyticsEvent. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("feature", feature)
        put("category", category)
        put("name", name)
        // values is always written, as an empty array when the list is empty, so the map
        // constructor reads it back.
        values.also { listOfString ->
            put("values", JSONArray().apply {
                listOfString.forEach(::put)
            })
        }
    }

    /** Returns copy of AnalyticsEvent. */
    fun clone() = AnalyticsEvent(
        feature = this.feature,
        category = this.category,
        name = this.name,
        values = this.values.map { it }
    )
}
