package io.gallero.sdk.ui.configuration.json

/**
 * Declaration order fixes the ordinals: NUMERIC is 0 and ALPHA_NUMERIC is 1.
 */
enum class JsonAustraliaPostCustomerFormat {
    NUMERIC,
    ALPHA_NUMERIC
}
