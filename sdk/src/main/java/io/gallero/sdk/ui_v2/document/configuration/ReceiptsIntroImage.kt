/*
 * Represents an intro-image variant that holds no data beyond its "_type" tag. The map and JSON
 * constructors ignore their input and delegate to the no-argument constructor. toJson writes only
 * the tag, whatever the config.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
class ReceiptsIntroImage() : IntroImage(), Parcelable {

    /**
     * This field is left out of the parcel because every construction, including unparcelling,
     * sets it again to the same constant.
     */
    @IgnoredOnParcel
    override val _type: String = "ReceiptsIntroImage"

    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "ReceiptsIntroImage")
        return json
    }

    companion object {
        @JvmStatic
        fun default(): ReceiptsIntroImage = ReceiptsIntroImage()
    }

    override fun clone(): ReceiptsIntroImage = ReceiptsIntroImage()
}
