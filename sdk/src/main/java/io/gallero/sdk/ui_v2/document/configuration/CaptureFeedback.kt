/*
 * Holds two capture-feedback settings and converts them to and from JSON. The map constructor uses
 * the same defaults as the primary constructor whenever a key is absent, and delegates the nested
 * mode map to PageSnapFeedbackMode. toJson writes both keys back, and the mode serializes itself
 * with the same config.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class CaptureFeedback constructor(
    var cameraBlinkEnabled: Boolean = true,
    var snapFeedbackMode: PageSnapFeedbackMode = PageSnapFunnelAnimation()
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
	    cameraBlinkEnabled = if (source.containsKey("cameraBlinkEnabled")) source["cameraBlinkEnabled"] as Boolean else true,
	    snapFeedbackMode = if (source.containsKey("snapFeedbackMode")) PageSnapFeedbackMode(source["snapFeedbackMode"] as Map<String, Any?>) else PageSnapFunnelAnimation()
    )

    constructor(json: JSONObject) : this(json.toMap())

    @Suppress("SpellCheckingInspection")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("cameraBlinkEnabled", cameraBlinkEnabled)
        json.put("snapFeedbackMode", snapFeedbackMode.toJson(config))
        return json
    }

    companion object {
	@JvmStatic
	fun default(): CaptureFeedback {
	    return CaptureFeedback()
	}
    }
    
    /**
     * copy already carries the Boolean; the mode is replaced with the result of its own clone().
     */
    fun clone(): CaptureFeedback = this.copy(
	cameraBlinkEnabled = cameraBlinkEnabled,
	snapFeedbackMode = snapFeedbackMode.clone()
    )

}
