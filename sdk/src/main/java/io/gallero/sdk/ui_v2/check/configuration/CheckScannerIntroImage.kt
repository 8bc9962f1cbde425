/*
 * Models the image shown on the check scanner intro screen as a closed set of variants. Each
 * variant is parcelable, can clone itself and can serialize to JSON. The companion builds a
 * variant from a map by its _type tag, or builds one directly through plain factory methods.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

sealed class CheckScannerIntroImage : Parcelable {

    abstract val _type: String

    companion object {
        /**
         * Dispatches on the _type entry. A missing or unrecognized tag throws
         * IllegalArgumentException, so a new subclass needs its own branch here.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): CheckScannerIntroImage = when (source["_type"]) {
            "CheckIntroDefaultImage" -> CheckIntroDefaultImage(source)
            "CheckNoImage" -> CheckNoImage(source)
            "CheckIntroCustomImage" -> CheckIntroCustomImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
        @JvmStatic
        fun checkIntroDefaultImage(): CheckIntroDefaultImage = CheckIntroDefaultImage()
        @JvmStatic
        fun checkNoImage(): CheckNoImage = CheckNoImage()
        @JvmStatic
        fun checkIntroCustomImage(uri: String): CheckIntroCustomImage = CheckIntroCustomImage(uri)
    }

    abstract fun clone(): CheckScannerIntroImage
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
