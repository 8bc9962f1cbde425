/*
 * Holds three barcode accumulation settings and converts them to and from a key map, a JSONObject
 * and an Android Parcel. The map constructor reads the same three keys that toJson writes and
 * falls back to the primary constructor's defaults when a key is absent. The JSONObject
 * constructor goes through the map constructor. The Parcel path writes an int, an int flag and the
 * enum name, and CREATOR reads them back in that order.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject


data class BarcodeAccumulationConfiguration(
    var accumulationTime: Int = 500,
    var removeUnconnectedResults: Boolean = true,
    var method: BarcodeAccumulationMethod = BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
) : Parcelable {
    /**
     * Only a missing key selects the default; a key present with a null or wrong-typed value fails
     * the cast instead. A fractional number is truncated, so 750.9 gives 750.
     */
    constructor(source: Map<String, Any?>) : this(
        accumulationTime = if (source.containsKey("accumulationTime")) (source["accumulationTime"] as Number).toInt() else 500,
        removeUnconnectedResults = if (source.containsKey("removeUnconnectedResults")) source["removeUnconnectedResults"] as Boolean else true,
        method = if (source.containsKey("method")) BarcodeAccumulationMethod.fromJson(source["method"] as String) else BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The method value is written through its own toJson, which the map constructor reverses with
     * fromJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("accumulationTime", accumulationTime)
            put("removeUnconnectedResults", removeUnconnectedResults)
            put("method", method.toJson())
        }
    }

    companion object {
        // Parcelize CUSTOM HACK with CREATOR
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeAccumulationConfiguration>
                = object : Parcelable.Creator<BarcodeAccumulationConfiguration> {

            override fun newArray(size: Int): Array<out BarcodeAccumulationConfiguration?> = arrayOfNulls(size)

            // Reads must follow writeToParcel's order exactly. A null name string throws on the
            // non-null assertion, and an unknown name makes valueOf throw.
            override fun createFromParcel(parcel: Parcel): BarcodeAccumulationConfiguration
                    = BarcodeAccumulationConfiguration(
                accumulationTime = parcel.readInt(),
                removeUnconnectedResults = parcel.readInt() != 0,
                method = BarcodeAccumulationMethod.valueOf(parcel.readString()!!)
            )
        }

        @JvmStatic
        fun default(): BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration()
    }

    // Parcelize CUSTOM HACK with describeContents
    override fun describeContents(): Int = 0

    // Parcelize CUSTOM HACK with writeToParcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.accumulationTime)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (this.removeUnconnectedResults) 1 else 0)
        dest.writeString(this.method.name)
    }

    /**
     * Returns a new instance with the same three values, so reassigning the var properties on the
     * copy leaves the original unchanged.
     */
    fun clone(): BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(
        this.accumulationTime,
        this.removeUnconnectedResults,
        this.method
    )
}
