/*
 * A two-state result, with INVALID declared first so its ordinal is 0.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

enum class ValidationStatus {
    INVALID,
    VALID
}
