/*
 * Lists the license states; fromLong maps the numeric codes 0, 1 and 10 to 14 onto them, and
 * LicenseStatus reads them by constant name.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

enum class Status {
    StatusOkay,
    StatusTrial,
    StatusFailureNotSet,
    StatusFailureCorrupted,
    StatusFailureWrongOS,
    StatusFailureAppIDMismatch,
    StatusFailureExpired,
    ;

    companion object {
        /**
         * Any other code, such as 2 or 15, throws IllegalArgumentException.
         */
        fun fromLong(value: Long) = when (value) {
            0L -> StatusOkay
            1L -> StatusTrial
            10L -> StatusFailureNotSet
            11L -> StatusFailureCorrupted
            12L -> StatusFailureWrongOS
            13L -> StatusFailureAppIDMismatch
            14L -> StatusFailureExpired
            else -> throw IllegalArgumentException("Unknown status value: ${value}")
        }
    }
}
