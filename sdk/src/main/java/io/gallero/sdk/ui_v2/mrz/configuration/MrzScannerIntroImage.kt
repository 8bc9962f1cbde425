/*
 * Base of the introduction image kinds, with a factory that picks the subclass from the "_type"
 * entry of a plug-in map.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** The image of the introduction screen; its JSON form names the kind in "_type". */
sealed class MrzScannerIntroImage : Parcelable {

    /**
     * Kind name of the concrete image; the factory below reads the map entry with this same key.
     */
    abstract val _type: String

    abstract fun clone(): MrzScannerIntroImage

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * A missing, null or unlisted "_type" throws IllegalArgumentException naming the value it
         * got.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): MrzScannerIntroImage = when (source["_type"]) {
            "MrzIntroDefaultImage" -> MrzIntroDefaultImage(source)
            "MrzIntroNoImage" -> MrzIntroNoImage(source)
            "MrzIntroCustomImage" -> MrzIntroCustomImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}
