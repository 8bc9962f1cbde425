package io.gallero.sdk.ui.configuration.json

/** The GS1 handling modes as the JSON configuration names them; NONE maps to no mode. */
enum class JsonGs1HandlingMode {
    NONE,
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL
}
