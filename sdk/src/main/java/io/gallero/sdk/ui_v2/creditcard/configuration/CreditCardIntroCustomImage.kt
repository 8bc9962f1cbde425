/*
 * Describes an introduction image given by a URI string. It can be built from a map or a JSON
 * object and written back to JSON tagged with its type name.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CreditCardIntroCustomImage(
    var uri: String
) : CreditCardScannerIntroImage(), Parcelable {
    override val _type: String = "CreditCardIntroCustomImage"

    /**
     * Throws when the "uri" key is absent or its value is not a non-null String, because getValue
     * and the cast are not guarded.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("uri") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("uri", uri)

        return json
    }

    override fun clone(): CreditCardIntroCustomImage {
        return CreditCardIntroCustomImage(uri)
    }
}
