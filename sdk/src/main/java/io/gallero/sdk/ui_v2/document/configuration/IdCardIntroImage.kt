/*
 * An intro image variant that carries no data of its own. It serializes to an object holding only
 * its "_type" tag, and IntroImage's map factory uses that tag to turn the object back into this
 * class.
 */
package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
class IdCardIntroImage() : IntroImage() {
    /**
     * The tag is a constant set on construction, so it is left out of the parcel and restored when
     * the object is recreated.
     */
    @IgnoredOnParcel
    override val _type: String = "IdCardIntroImage"

    // This type carries no fields, so the source content is not read.
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "IdCardIntroImage")
        return json
    }

    override fun clone(): IdCardIntroImage =
        IdCardIntroImage()

    companion object {
        @JvmStatic
        fun default(): IdCardIntroImage =
            IdCardIntroImage()
    }
}
