/*
 * Describes the two-sides introduction image, a variant with no fields of its own. Reading from a
 * map or JSON keeps nothing, writing emits only the _type tag, and clone and default hand back
 * fresh objects that cannot differ.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardIntroTwoSidesImage() : CreditCardScannerIntroImage(), Parcelable {
    override val _type = "CreditCardIntroTwoSidesImage"

    constructor(source: Map<String, Any?>) : this() {

    }

    /**
     * The JSON is first turned into a map and then discarded by the map constructor, so its
     * contents never matter.
     */
    constructor(json: JSONObject) : this(json.toMap()) {

    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        return json
    }

    override fun clone(): CreditCardIntroTwoSidesImage{
        return CreditCardIntroTwoSidesImage()
    }

    companion object {
        @JvmStatic
        public fun default(): CreditCardIntroTwoSidesImage {
            return CreditCardIntroTwoSidesImage()
        }
    }

}
