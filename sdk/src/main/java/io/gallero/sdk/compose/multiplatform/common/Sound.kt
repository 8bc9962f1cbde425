package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Configuration to set the SDK sounds.
 */
data class Sound(
    /**
     * Changes the success beep sound state at shutter button press in the camera modules.
     *
     * If set to true, the sound will play.
     * If set to false, the sound will not play.
     *
     * Default value is set to true.
     */
    var successBeepEnabled: Boolean = true,

    /**
     * Changes the beep sound type at shutter button press in the camera modules.
     *
     * If set to [SoundType.MODERN_BEEP], the modern beep sound will play.
     * If set to [SoundType.CLASSIC_BEEP], the classic beep sound will play.
     *
     * Default value is set to [SoundType.MODERN_BEEP].
     */
    var soundType: SoundType = SoundType.MODERN_BEEP
) {
    constructor(
        json: JsonObject
    ) : this(json.toMap())

    /**
     * A missing key keeps its default. A present successBeepEnabled must be a Boolean and a
     * present soundType an exact enum name, or construction throws.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        successBeepEnabled = if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true,
        soundType = if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP
    )

    fun toJson(): JsonObject = buildJsonObject {
        put("successBeepEnabled", successBeepEnabled)
        put("soundType", soundType.toJson())
    }

    companion object {
        /**
         * Equal to Sound(emptyMap()), since both paths use the same defaults.
         */
        fun default_() = Sound()
    }
}
