/*
 * An intro-screen image variant that holds one URI string. It can be built from a map or a JSON
 * object, written back to JSON with a _type tag, and copied with clone.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CheckIntroCustomImage(
    var uri: String,
) : CheckScannerIntroImage(), Parcelable {
    constructor(source: Map<String, Any?>) :
            this(source.getValue("uri") as String)
    constructor(json: JSONObject) : this(json.toMap())

    override val _type: String = "CheckIntroCustomImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }

    override fun clone(): CheckIntroCustomImage = CheckIntroCustomImage(uri)
}
