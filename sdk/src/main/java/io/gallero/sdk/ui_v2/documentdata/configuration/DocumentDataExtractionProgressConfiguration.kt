package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentDataExtractionProgressConfiguration(
    /**
     *  Can be used to enable/disable the progress overlay over the preview.
     */
    var enabled: Boolean = true,

    /**
     * The setter and getter of the progress line color configuration.
     */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),

    /**
     * Determines the duration of a progress animation in milliseconds.
     * Initial value is `1000`.
     */
    var animationDuration: Int = 1000

) : Parcelable {

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present is cast unchecked, so a null or mistyped value throws. Any Number works for the
     * duration: 1500.7 truncates to 1500.
     */
    @OptIn(ExperimentalStdlibApi::class)
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        progressColor = if (source.containsKey("progressColor")) GalleroColor(source["progressColor"] as String, false) else GalleroColor("#40A9FF", false),
        animationDuration = if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000
    )
    /**
     * JSON goes through the map so the same defaults and casts apply.
     */
    constructor(json: JSONObject) : this(toMap(json))

    @OptIn(ExperimentalStdlibApi::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("enabled", enabled)
        put("progressColor", progressColor.toJson())
        put("animationDuration", animationDuration)
    }

    /**
     * The copy gets a new GalleroColor built from the stored value rather than the same color
     * instance.
     */
    fun clone(): DocumentDataExtractionProgressConfiguration {
        return DocumentDataExtractionProgressConfiguration(
            enabled = this.enabled,
            progressColor = GalleroColor(this.progressColor.value),
            animationDuration = this.animationDuration,
        )
    }

    companion object {
        @JvmStatic
        fun default() = DocumentDataExtractionProgressConfiguration()
    }
}
