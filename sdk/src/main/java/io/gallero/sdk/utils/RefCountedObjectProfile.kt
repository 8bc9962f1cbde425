/*
 * Holds a parcelable snapshot of an object's unique id, creation timestamp and its strong and
 * serialized reference counts. The snapshot can be built from a map or a JSONObject and written
 * back to JSON.
 */
package io.gallero.sdk.utils

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class RefCountedObjectProfile(
    val uniqueId: String,
    val timestampCreated: Long,
    val strongReferences: Int = 0,
    val serializedReferences: Int = 0
) : Parcelable {



    /**
     * uniqueId and timestampCreated are required, and getValue throws if either key is absent.
     * Both counts default to 0 when their key is missing. Numbers are read as any Number and then
     * narrowed, so a Double 3.0 becomes 3.
     */
    constructor(source: Map<String, Any?>) : this(
        uniqueId = source.getValue("uniqueId") as String,
        timestampCreated = (source.getValue("timestampCreated") as Number).toLong(),
        strongReferences = if (source.containsKey("strongReferences")) (source["strongReferences"] as Number).toInt() else 0,
        serializedReferences = if (source.containsKey("serializedReferences")) (source["serializedReferences"] as Number).toInt() else 0
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all four fields under the same keys that the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
        .put("uniqueId", uniqueId)
        .put("timestampCreated", timestampCreated)
        .put("strongReferences", strongReferences)
        .put("serializedReferences", serializedReferences)

    /**
     * Builds a new instance that carries the same four values.
     */
    fun clone() = RefCountedObjectProfile(uniqueId, timestampCreated, strongReferences, serializedReferences)



}
