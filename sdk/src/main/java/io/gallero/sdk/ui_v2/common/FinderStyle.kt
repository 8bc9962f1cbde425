package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import org.json.JSONObject

/**
* Configuration of the viewfinder's rectangle.
 Currently available styles are:
 - `FinderStrokedStyle` – displays a solid stroke border;
 - `FinderCorneredStyle` – displays only corner marks around the outline.
 
 See the description of particular `FinderStyle` for details.
*/
@Immutable
sealed class FinderStyle : Parcelable {

    /**
     * Discriminator each subclass writes to JSON and the factory reads back.
     */
    abstract val _type: String

    abstract fun clone(): FinderStyle

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): FinderStyle {
            // Picks the subclass by the _type tag each toJson writes. A missing or unknown tag
            // throws IllegalArgumentException rather than falling back to a default style.
            return when (source["_type"]) {
                "FinderCorneredStyle" -> FinderCorneredStyle(source)
                "FinderStrokedStyle" -> FinderStrokedStyle(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun finderCorneredStyle() = FinderCorneredStyle.default()

        @JvmStatic
        fun finderStrokedStyle() = FinderStrokedStyle.default()
    }
}
