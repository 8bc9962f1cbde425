/*
 * Marks that the introduction shows no image. The type has no fields, so only the _type tag
 * survives a JSON round trip, and every constructor, clone and default yields an equivalent new
 * object.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardNoImage() : CreditCardScannerIntroImage(), Parcelable {
    override val _type = "CreditCardNoImage"

    constructor(source: Map<String, Any?>) : this() {

    }

    constructor(json: JSONObject) : this(json.toMap()) {

    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        return json
    }

    override fun clone(): CreditCardNoImage {
        return CreditCardNoImage()
    }

    companion object {
        @JvmStatic
        public fun default(): CreditCardNoImage {
            return CreditCardNoImage()
        }
    }

}
