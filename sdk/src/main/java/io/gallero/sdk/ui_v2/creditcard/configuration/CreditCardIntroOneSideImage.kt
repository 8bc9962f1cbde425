/*
 * Describes the one-side introduction image, which carries no data beyond its type tag. The map
 * and JSON constructors ignore their input, toJson writes only _type, and clone and default each
 * return a new, equivalent instance.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardIntroOneSideImage() : CreditCardScannerIntroImage(), Parcelable {
    override val _type = "CreditCardIntroOneSideImage"

    /**
     * Any keys in the map are dropped, since there is no field to fill.
     */
    constructor(source: Map<String, Any?>) : this() {

    }

    constructor(json: JSONObject) : this(json.toMap()) {

    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        return json
    }

    override fun clone(): CreditCardIntroOneSideImage{
        return CreditCardIntroOneSideImage()
    }

    companion object {
        @JvmStatic
        public fun default(): CreditCardIntroOneSideImage {
            return CreditCardIntroOneSideImage()
        }
    }

}
