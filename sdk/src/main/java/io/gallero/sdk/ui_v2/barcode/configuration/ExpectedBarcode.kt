package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An item to look for.
 *
 * @property barcodeValue A substring contained in the searched barcodes.
 * @property title User-friendly item title.
 * @property image HTTP URL or a base64 representation of the item's image.
 * @property count It allows to pick only a few items from the order instead of choosing it all at once.
 **/
@Immutable
@Parcelize
data class ExpectedBarcode(var barcodeValue: String, var title: String? = null, var image: String? = null, var count: Int = 1): Parcelable {
  internal constructor(json: JSONObject): this(
    json.toMap()
  )

  /**
   * barcodeValue is required, and getValue throws when it is missing. An absent, null or JSONObject.NULL
   * title or image becomes null. A missing count becomes 1, and a fractional count is truncated,
   * so 2.7 gives 2.
   */
  internal constructor(map: Map<String, Any?>): this(
    barcodeValue = map.getValue("barcodeValue") as String,
    title = if (map.containsKey("title") && map["title"] != JSONObject.NULL) map["title"] as String? else null,
    image = if (map.containsKey("image") && map["image"] != JSONObject.NULL) map["image"] as String? else null,
    count = if (map.containsKey("count")) (map["count"] as Number).toInt() else 1
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("barcodeValue", barcodeValue)
    // Nulls are written as JSONObject.NULL so the keys stay present and are read back as null.
    json.put("title", title ?: JSONObject.NULL)
    json.put("image", image ?: JSONObject.NULL)
    json.put("count", count)
    return json
  }

  fun clone(): ExpectedBarcode {
    return ExpectedBarcode(barcodeValue, title, image, count)
  }
}
