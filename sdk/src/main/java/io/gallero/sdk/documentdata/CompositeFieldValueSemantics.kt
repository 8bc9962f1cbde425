/*
 * Pairs an overall ValueSemantics with per-field FieldValueSemantics entries and converts them to
 * and from JSON, going through a map form on the way in.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CompositeFieldValueSemantics(
    val overallFieldValueSemantics: ValueSemantics,
    val fieldDetails: List<FieldValueSemantics>,
) : Parcelable {

/**
 * Both keys are read with getValue, so a missing key throws NoSuchElementException, and each list
 * entry must be a map or its cast fails.
 */
constructor(source: Map<String, Any?>) : this(
        ValueSemantics.fromJson(source.getValue("overallFieldValueSemantics") as String),
            (source.getValue("fieldDetails") as List<Any?>).map { FieldValueSemantics(it as Map<String, Any?>) }.toList(),
    )

constructor(json: JSONObject) : this(json.toMap())

    fun toJson(
      config: ToJsonConfiguration = ToJsonConfiguration.default(),
      ): JSONObject = JSONObject().apply {
        // Only the field entries receive config, while the overall value is serialized through its
        // own toJson with no options.
        put("overallFieldValueSemantics", this@CompositeFieldValueSemantics.overallFieldValueSemantics.toJson())
        put("fieldDetails", JSONArray().apply {
        this@CompositeFieldValueSemantics.fieldDetails.forEach {
        put(it.toJson(config))
        }
      })
    }

    /**
* Make a deep copy of this object
* @return deep copy of the object
*/
      fun clone(): CompositeFieldValueSemantics = CompositeFieldValueSemantics(
    overallFieldValueSemantics = this.overallFieldValueSemantics,
          fieldDetails = this.fieldDetails.map { it.clone() }
    )
}
