/*
 * Offers two engine modes, NEXT_GEN and LEGACY, as enum constants.
 */
package io.gallero.sdk.ui.configuration.json

enum class EngineMode {
    NEXT_GEN,
    LEGACY
}
