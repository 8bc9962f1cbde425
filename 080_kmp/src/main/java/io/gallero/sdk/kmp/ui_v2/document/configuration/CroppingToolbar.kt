/*
 * Holds the configuration for three toolbar buttons (detect, rotate and reset), each a
 * BarButtonConfiguration, and converts it to and from JSON. A toolbar can be built from its
 * defaults, from a loosely typed map, or from a JSON string. The JSON string is parsed, converted
 * with fromJsonObject and passed to a one-argument constructor. Output goes the other way: toJson
 * asks each button for its own JSON under a fixed key, and toJsonString encodes that object. Those
 * keys are the same ones the map constructor reads.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The three properties are var, so a toolbar can be changed after it is built. Kotlin evaluates
 * default arguments on every construction, so each instance gets fresh button objects rather than
 * shared ones. copy() is shallow, though: a copy refers to the same BarButtonConfiguration objects
 * as the original. equals and hashCode depend on all three properties.
 */
data class CroppingToolbar(
    var detectButton: BarButtonConfiguration = BarButtonConfiguration(
                            title = StyledText(
                                text = "?croppingDetectButtonTitle",
                                foreground = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            ),
                            accessibilityTitle = "?accessibilityDescriptionCroppingDetectButton",
                            backgroundStyle = BackgroundStyle(
                                foreground = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                background = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                cornerRadius = 0.0
                            ),
                            iconStyle = IconStyle(
                                color = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            )
                        ),
    var rotateButton: BarButtonConfiguration = BarButtonConfiguration(
                            title = StyledText(
                                text = "?croppingRotateButtonTitle",
                                foreground = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            ),
                            accessibilityTitle = "?accessibilityDescriptionCroppingRotateButton",
                            backgroundStyle = BackgroundStyle(
                                foreground = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                background = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                cornerRadius = 0.0
                            ),
                            iconStyle = IconStyle(
                                color = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            )
                        ),
    var resetButton: BarButtonConfiguration = BarButtonConfiguration(
                            title = StyledText(
                                text = "?croppingResetButtonTitle",
                                foreground = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            ),
                            accessibilityTitle = "?accessibilityDescriptionCroppingResetButton",
                            backgroundStyle = BackgroundStyle(
                                foreground = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                background = GalleroColor(
                                    colorHex = "#00000000",
                                    colorScheme = false
                                ),
                                cornerRadius = 0.0
                            ),
                            iconStyle = IconStyle(
                                color = GalleroColor(
                                    colorHex = "?sbColorOnPrimary",
                                    colorScheme = false
                                )
                            )
                        )
    ) {

    // Each button is chosen independently by whether its key is present. For example, with source
    // = mapOf("rotateButton" to someMap), rotateButton is built from someMap while detectButton
    // and resetButton get the defaults. If a button is changed here, it should also be changed in
    // the primary constructor's defaults so the two ways of building stay the same.
    constructor(
        source: Map<String, Any?>
    ) : this(
        detectButton =
            if (source.containsKey("detectButton")) {
                // The key only has to exist, so a key mapped to null still takes this branch. The
                // cast of null to a non-null Map then throws. A value that is not a Map throws
                // ClassCastException. The key and value types of the map are not checked by the
                // cast.
                BarButtonConfiguration(
                    source["detectButton"] as Map<String, Any?>
                )
            }
            else {
                // Copies the primary constructor's default for detectButton field by field, so a
                // map without this key gives the same button as a no-argument construction.
                BarButtonConfiguration(
                    title = StyledText(
                        text = "?croppingDetectButtonTitle",
                        foreground = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    ),
                    accessibilityTitle = "?accessibilityDescriptionCroppingDetectButton",
                    backgroundStyle = BackgroundStyle(
                        foreground = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        background = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        cornerRadius = 0.0
                    ),
                    iconStyle = IconStyle(
                        color = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    )
                )
            },
        rotateButton =
            if (source.containsKey("rotateButton")) {
                // Same rule as detectButton: a null or non-Map value under "rotateButton" makes
                // the cast throw rather than fall back to the default.
                BarButtonConfiguration(
                    source["rotateButton"] as Map<String, Any?>
                )
            }
            else {
                // Copies the primary constructor's default for rotateButton, so omitting the key
                // has the same result as calling CroppingToolbar().
                BarButtonConfiguration(
                    title = StyledText(
                        text = "?croppingRotateButtonTitle",
                        foreground = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    ),
                    accessibilityTitle = "?accessibilityDescriptionCroppingRotateButton",
                    backgroundStyle = BackgroundStyle(
                        foreground = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        background = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        cornerRadius = 0.0
                    ),
                    iconStyle = IconStyle(
                        color = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    )
                )
            },
        resetButton =
            if (source.containsKey("resetButton")) {
                // Same presence rule: once "resetButton" exists, its value must be a Map or the
                // cast throws.
                BarButtonConfiguration(
                    source["resetButton"] as Map<String, Any?>
                )
            }
            else {
                // Copies the primary constructor's default for resetButton; keep both copies in
                // step.
                BarButtonConfiguration(
                    title = StyledText(
                        text = "?croppingResetButtonTitle",
                        foreground = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    ),
                    accessibilityTitle = "?accessibilityDescriptionCroppingResetButton",
                    backgroundStyle = BackgroundStyle(
                        foreground = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        background = GalleroColor(
                            colorHex = "#00000000",
                            colorScheme = false
                        ),
                        cornerRadius = 0.0
                    ),
                    iconStyle = IconStyle(
                        color = GalleroColor(
                            colorHex = "?sbColorOnPrimary",
                            colorScheme = false
                        )
                    )
                )
            }
        )

    // Every button is always written, even when it equals its default. The output therefore has
    // exactly three keys, in the order detect, rotate, reset. The same config is passed down
    // unchanged to each button's own toJson, which decides how that button is serialized.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {

        // These key names must match the strings the map constructor checks with containsKey, or a
        // round trip would quietly fall back to defaults.
        put("detectButton", this@CroppingToolbar.detectButton.toJson(config))

        put("rotateButton", this@CroppingToolbar.rotateButton.toJson(config))

        put("resetButton", this@CroppingToolbar.resetButton.toJson(config))
    }

    // Serializes the tree from toJson with the library's default Json instance, so the output is
    // compact and has no pretty-printing.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // JsonObject.serializer() is passed explicitly because the value is already a JSON tree,
        // so no reflection over CroppingToolbar is needed.
        return Json.encodeToString(
            JsonObject.serializer(),
            toJson(config)
        )
    }

    // Factory helpers that mirror toJsonString and the no-argument constructor.
    companion object {
        /**
         * Accepts the text that toJsonString produces. Missing button keys become defaults through
         * the map constructor.
         */
        fun fromJson(
            jsonString: String
        ): CroppingToolbar {
            // parseToJsonElement throws SerializationException on malformed text, and jsonObject
            // throws IllegalArgumentException when the top-level element is not an object, such as
            // an array or a number. Either way, no toolbar is built.
            return CroppingToolbar(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a new instance on each call, built from the primary constructor's defaults, so
         * changing one result does not affect later calls.
         */
        fun default(): CroppingToolbar {
            return CroppingToolbar()
        }
    }
}
