/*
 * Describes a document type by three names and an optional list index, and can be passed as a
 * Parcelable. The JSON constructor converts its object with toMap and hands it to the map
 * constructor, which reads the same keys toJson writes, so toJson output reads back.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Generic document type.
 */
@Parcelize
data class GenericDocumentType(
  /**
   * Gallero-specific document type name.
   */
  val name: String,

  /**
   * Gallero-specific document type full name.
   */
  val fullName: String,

  /**
   * Gallero-specific document type normalized name.
   */
  val normalizedName: String,

  val listIndex: Int? = null
) : Parcelable {
  /**
   * The three names must be present as strings, or getValue or the cast throws. listIndex becomes
   * null when it is missing or JSON null, and any Number is truncated, so 2.9 gives 2.
   */
  constructor(source: Map<String, Any?>) : this(
    name = source.getValue("name") as String,
    fullName = source.getValue("fullName") as String,
    normalizedName = source.getValue("normalizedName") as String,
    listIndex = if (source.containsKey("listIndex") && (source["listIndex"] ?: JSONObject.NULL) != JSONObject.NULL) (source["listIndex"] as Number).toInt() else null
  )

  
  constructor(json: JSONObject) : this(
    source = toMap(json)
  )
  
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val obj = JSONObject()
    obj.put("name", name)
    obj.put("fullName", fullName)
    obj.put("normalizedName", normalizedName)
    // Writing JSONObject.NULL keeps the key present, and the map constructor reads it back as
    // null.
    obj.put("listIndex", listIndex ?: JSONObject.NULL)
    return obj
  }

  fun clone(): GenericDocumentType {
    return GenericDocumentType(
      name = name,
      fullName = fullName,
      normalizedName = normalizedName,
      listIndex = listIndex?.let { it }
    )
  }
}
