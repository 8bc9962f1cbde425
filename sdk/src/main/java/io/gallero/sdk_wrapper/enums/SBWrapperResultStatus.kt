/*
 * Declares the same two constants as SBResultStatus: OK and CANCELED.
 */
package io.gallero.sdk_wrapper.enums

enum class SBWrapperResultStatus {
    OK,
    CANCELED
}
