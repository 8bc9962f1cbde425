package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every field has a default, so an entry built with no arguments or from an empty map gets the
 * same image and text.
 */
@Immutable
@Parcelize
public data class IntroListEntry(
    public var image: IntroImage = NoIntroImage(),
    public var text: StyledText = StyledText(
        text = "?cameraIntroDescription",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
) : Parcelable {

    /** Creates an IntroListEntry instance populated with values from a map. */
    public constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) IntroImage(source["image"] as Map<String, Any?>) else NoIntroImage(),
        text = if (source.containsKey("text")) StyledText(source["text"] as Map<String, Any?>) else StyledText(
            text = "?cameraIntroDescription",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
    )

    /** Creates an IntroListEntry instance populated with values from a JSONObject. */
    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * Both keys are always written, so the map constructor reads them back instead of using its
     * defaults.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("image", image.toJson(config))
            put("text", text.toJson(config))
        }
    }

    /** Returns a new instance of IntroListEntry populated with values from this instance. */
    public fun clone(): IntroListEntry {
        // Copy alone would keep the same image and text instances; each is replaced by its own
        // clone().
        return copy(
            image = image.clone(),
            text = text.clone(),
        )
    }

    public companion object {
        /** Creates an IntroListEntry instance populated with the default values. */
        @JvmStatic
        public fun default(): IntroListEntry {
            return IntroListEntry()
        }
    }
}
