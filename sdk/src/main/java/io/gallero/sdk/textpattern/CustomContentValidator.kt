package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A custom content validator where you can implement a custom validation logic, using the [ContentValidationCallback].
 *
 * @property allowedCharacters a string containing the allowed characters which can be in the output string provided through [ContentValidationCallback.clean]
 * @property callback an instance of [ContentValidationCallback] which can be used to validate and clean the scanned string.
 */
@Parcelize
data class CustomContentValidator(var allowedCharacters: String = "", var callback: ContentValidationCallback? = null) :
    ContentValidator(), Parcelable {
    /**
     * Only allowedCharacters is read, so a validator built from a map always has a null callback.
     * A missing key gives an empty string, and a present value that is not a String fails the
     * cast.
     */
    constructor(source: Map<String, Any?>) : this(
        allowedCharacters = if (source.containsKey("allowedCharacters")) source["allowedCharacters"] as String else ""
    )
    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): CustomContentValidator {
        // The new instance shares the same callback object rather than a copy.
        return CustomContentValidator(allowedCharacters, callback)
    }

    @IgnoredOnParcel
    override val _type: String = "CustomContentValidator"

    // The callback is not part of the JSON form.
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        this.put("_type", "CustomContentValidator")
        this.put("allowedCharacters", allowedCharacters)
    }

    companion object {
        @JvmStatic
        fun default_(): CustomContentValidator = CustomContentValidator()

    }

}
