package io.gallero.sap

/**
 * Status of the Gallero SDK license.
 */
enum class Status {
    StatusOkay,
    StatusTrial,
    StatusFailureNotSet,
    StatusFailureCorrupted,
    StatusFailureWrongOS,
    StatusFailureAppIDMismatch,
    StatusFailureExpired,
}
