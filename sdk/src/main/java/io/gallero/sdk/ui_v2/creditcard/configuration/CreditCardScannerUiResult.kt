/*
 * Holds the outcome of a credit card scan: a recognition status and an optional card document. The
 * result can be built from a map or JSONObject, written back with toJson under the same two keys,
 * copied, and closed. Closing releases the card document once.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class CreditCardScannerUiResult(
    public val recognitionStatus: CreditCardScanningStatus,
    public val creditCard: GenericDocument?
) : Parcelable, AutoCloseable {
  @JvmOverloads
  public constructor(
      source: Map<String,Any?>
  ) : this(
      CreditCardScanningStatus.fromJson(source.getValue("recognitionStatus") as String),
      if (source.getValue("creditCard") != JSONObject.NULL) GenericDocument(source.getValue("creditCard") as Map<String,Any?>) else null
  )

  @JvmOverloads
  public constructor(json: JSONObject) : this(json.toMap())

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
      val json = JSONObject()

      json.put("recognitionStatus", recognitionStatus.toJson())
      // A missing card is written as JSONObject.NULL so the key is always present, which the map
      // constructor requires.
      json.put("creditCard", this.creditCard?.toJson(config) ?: JSONObject.NULL)

      return json
  }

  public fun clone(): CreditCardScannerUiResult = CreditCardScannerUiResult(
      recognitionStatus,
      creditCard?.clone()
  )

  /**
   * Guards close so the card is closed at most once. It sits outside the primary constructor, so
   * it is not parcelled and takes no part in equals or copy.
   */
  private var _closed: Boolean = false
  override fun close() {
    if (_closed) return
    creditCard?.close()
    _closed = true
  }
}
