package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A validator for the final recognized string of [TextPatternScanner].
 * The available validators are [DefaultContentValidator], [PatternContentValidator] and [CustomContentValidator].
 */
sealed class ContentValidator : Parcelable {

    companion object {
        /**
         * Creates the validator named by the `_type` entry of [source].
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): ContentValidator {
          // The `_type` string must equal the value each subclass writes in toJson, so JSON output
          // reads back as the same class. A missing or unknown `_type` throws
          // IllegalArgumentException.
          return when(source["_type"]) {
              "DefaultContentValidator" -> DefaultContentValidator(source)
              "PatternContentValidator" -> PatternContentValidator(source)
              "CustomContentValidator" -> CustomContentValidator(source)
              else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
          }
        }

        /**
         * Creates a [DefaultContentValidator] with no allowed characters.
         */
        @JvmStatic
        fun defaultContentValidator(): DefaultContentValidator {
            return DefaultContentValidator()
        }

        /**
         * Creates a [PatternContentValidator] for the given regular expression.
         *
         * @param pattern a regular expression to be used to prevent invalid string from being provided as the output.
         */
        @JvmStatic
        fun patternContentValidator(
            pattern: String
        ): PatternContentValidator {
            return PatternContentValidator(
                pattern = pattern
            )
        }

        /**
         * Creates a [CustomContentValidator] with no allowed characters and no callback.
         */
        @JvmStatic
        fun customContentValidator(): CustomContentValidator {
            return CustomContentValidator()
        }
    }

    /**
     * Returns a new instance of the same subclass with the same property values.
     */
    abstract fun clone(): ContentValidator

    /**
     * Fixed per subclass and used as the discriminator that invoke reads.
     */
    abstract val _type: String
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
