/*
 * Models an intro image option that carries no data. Its map and JSON constructors ignore their
 * input, and toJson emits only the type tag. Parcelling writes one int that createFromParcel reads
 * and discards.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
class NoIntroImage() : IntroImage(), Parcelable {

    override val _type: String = "NoIntroImage"

    /**
     * Reads nothing from source, so any map, including an empty one, gives an identical object.
     */
    constructor(source: Map<String, Any?>) :   this() {}

    internal constructor(json: JSONObject): this(json.toMap()) {}

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "NoIntroImage")

        }
    }
    companion object {
        @JvmStatic
        fun default() = NoIntroImage()

        @JvmField
        val CREATOR: Parcelable.Creator<NoIntroImage>  = object : Parcelable.Creator<NoIntroImage> {

            override fun newArray(size: Int): Array<NoIntroImage?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(input: Parcel): NoIntroImage {
                // Consumes the int from writeToParcel so the parcel stays aligned. Its value is
                // not checked.
                input.readInt()
                return NoIntroImage()
            }
        }
    }
    override fun clone(): NoIntroImage = NoIntroImage()
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must stay paired with the read in createFromParcel, or later reads from a shared parcel
        // shift.
        out.writeInt(1)
    }

}
