package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A pattern content validator if you know the pattern of your symbol. It allows the user to specify the pattern,
 * i.e. the regular expression which will be used to validate the string.
 *
 * @property allowedCharacters a string containing the allowed characters.
 * @property pattern the regular expression to validate against.
 * @property matchSubstring whether the pattern is matched against the whole string (`false`) or a substring (`true`).
 */
@Parcelize
data class PatternContentValidator(
    var allowedCharacters: String = "",
    var pattern: String,
    var matchSubstring: Boolean = false
) : ContentValidator(), Parcelable {
    /**
     * pattern has no default, so getValue throws NoSuchElementException when the key is absent.
     * allowedCharacters falls back to an empty string and matchSubstring to false.
     */
    constructor(source: Map<String, Any?>) : this(
        allowedCharacters = if (source.containsKey("allowedCharacters")) source["allowedCharacters"] as String else "",
        pattern = source.getValue("pattern") as String,
        matchSubstring = if (source.containsKey("matchSubstring")) source["matchSubstring"] as Boolean else false
    )
    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): PatternContentValidator {
        return PatternContentValidator(allowedCharacters, pattern, matchSubstring)
    }

    @IgnoredOnParcel
    override val _type: String = "PatternContentValidator"

    /**
     * Writes every key the map constructor reads, so all three properties survive a round trip.
     * config is not used.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        this.put("_type", "PatternContentValidator")
        this.put("allowedCharacters", allowedCharacters)
        this.put("pattern", pattern)
        this.put("matchSubstring", matchSubstring)
    }

}
