package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
public data class NoButtonMode(
    public val visible: Boolean = false,
) : PreviewButton(), Parcelable {
    /**
     * Declared in the body, not the constructor, so it takes no part in equals, hashCode or copy.
     */
    override val _type: String = "NoButtonMode"

    /** Creates an NoButtonMode instance populated with values from a map. */
    public constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
    )

    /** Creates an NoButtonMode instance populated with values from a JSONObject. */
    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * The map constructor reads visible back and falls back to false when the key is absent.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "NoButtonMode")
            put("visible", visible)
        }
    }

    /** Returns a new instance of NoButtonMode populated with values from this instance. */
    override fun clone(): NoButtonMode {
        // Boolean is a value, so a plain copy is already independent.
        return copy(
            visible = visible,
        )
    }

    public companion object {
        /** Creates an NoButtonMode instance populated with the default values. */
        @JvmStatic
        public fun default(): NoButtonMode {
            return NoButtonMode()
        }
    }

}
