/*
 * Holds one setting, a string of allowed characters, and converts it between map, JSON and Parcel
 * forms. toJson writes "_type" beside the field, so a map of that output can be handed to
 * ContentValidator.invoke to rebuild this class.
 */
package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A default validator with a set of allowed characters.
 */
@Parcelize
data class DefaultContentValidator(var allowedCharacters: String = "") :
    ContentValidator(), Parcelable {
    /**
     * A missing "allowedCharacters" key yields an empty string, but a key whose value is null or
     * not a String makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        allowedCharacters = if (source.containsKey("allowedCharacters")) source["allowedCharacters"] as String else ""
    )
    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): DefaultContentValidator {
        return DefaultContentValidator(allowedCharacters)
    }

    /**
     * Kept out of the Parcel because every instance already sets this constant when it is
     * constructed.
     */
    @IgnoredOnParcel
    override val _type: String = "DefaultContentValidator"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        this.put("_type", "DefaultContentValidator")
        this.put("allowedCharacters", allowedCharacters)
    }

    companion object {
        @JvmStatic
        fun default_(): DefaultContentValidator = DefaultContentValidator()

    }

}
