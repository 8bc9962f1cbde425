package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * The preset MRZ finder layouts to be chosen from:
 * two-line MRZ, three-line MRZ or no layout.
 */
sealed class MrzFinderLayoutPreset : Parcelable {

    abstract fun clone(): MrzFinderLayoutPreset

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default())
        : JSONObject

    /**
     * This is the type tag that invoke matches to choose which subclass to build.
     */
    abstract val _type: String

    companion object {

        /** Creates the preset named by the `_type` entry of [source]. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>) : MrzFinderLayoutPreset {
            // Only these exact `_type` strings match, and they spell "MRZ" in capitals, unlike the
            // class names. A missing or unknown `_type` throws IllegalArgumentException.
            val type = source["_type"]
            return when (type) {
                "TwoLineMRZFinderLayoutPreset" -> TwoLineMrzFinderLayoutPreset(source)
                "ThreeLineMRZFinderLayoutPreset" -> ThreeLineMrzFinderLayoutPreset(source)
                "NoLayoutPreset" -> NoLayoutPreset(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun twoLineMrzFinderLayoutPreset() = TwoLineMrzFinderLayoutPreset()

        @JvmStatic
        fun threeLineMrzFinderLayoutPreset() = ThreeLineMrzFinderLayoutPreset()

        @JvmStatic
        fun noLayoutPreset() = NoLayoutPreset()

    }

}
