/*
 * Declares two status constants, OK and CANCELED, and nothing more.
 */
package io.gallero.sdk_wrapper.enums

enum class SBResultStatus {
    OK,
    CANCELED
}
