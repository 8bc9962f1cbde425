package io.gallero.sdk.kmp.utils.extensions

import io.gallero.sdk.kmp.common.ComponentUnavailableError
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.common.InvalidImageRefError
import io.gallero.sdk.kmp.common.InvalidLicenseError
import io.gallero.sdk.kmp.common.IoError
import io.gallero.sdk.kmp.common.OperationCanceledError
import io.gallero.sdk.kmp.common.TimeoutError
import io.gallero.sdk.kmp.utils.Result

/**
 * Extension function to convert an `io.gallero.common.Result` to the shared `Result` type.
 *
 * This function bridges the gap between different result implementations:
 * - `Result.Success` with data → `Result.Success` with unwrapped value
 * - `Result.Success` without data → `Result.Failure` with descriptive error (contract violation)
 * - `Result.Failure` in all cases → Delegates to toCommonFailure() for mapping
 *
 * The conversion logic:
 * 1. First checks if it's a Success - if so, extracts the wrapped data
 * 2. If Success has no data, creates a Failure (this violates the Success contract)
 * 3. If it's a Failure, delegates to toCommonFailure() for proper error mapping
 *
 * @return Shared Result wrapper containing either the value or a mapped error
 */
public fun <T> io.gallero.common.Result<out T>.toCommonResult(): Result<T> {
    // Success and Failure are the only branches, so the when is exhaustive without an else.
    return when (this) {
        is io.gallero.common.Result.Success -> {
            // Null data is the only way a Success turns into a Failure here; the
            // IllegalStateException keeps callers from ever receiving a null typed as T.
            this.data?.let { data ->
                Result.Success(data)
            } ?: Result.Failure(IllegalStateException("Result.Success contract violated: data is null."))
        }
        is io.gallero.common.Result.Failure -> this.toCommonFailure()
    }
}

/**
 * Extension function to convert a failed `io.gallero.common.Result` to the shared `Result.Failure` type.
 *
 * This function receives errors from the Gallero Android SDK's `io.gallero.common.Result` and maps them
 * to corresponding Kotlin throwable types for consistent error handling. Android errors may have
 * optional messages, so a fallback message is provided.
 *
 * Error mapping:
 * - Most errors → Mapped to corresponding Kotlin exceptions with fallback messages if needed
 * - UnknownError → RuntimeException carrying the error message or the fallback message
 *
 * @return Shared Result.Failure containing the equivalent Kotlin throwable with error details
 */
public fun io.gallero.common.Result.Failure.toCommonFailure(): Result.Failure {
    // There is no else branch, so a new native failure subtype stops compilation here until it is
    // mapped. Platform-like failures map to standard Kotlin exceptions and SDK-specific ones to
    // the shared error classes. OutOfMemoryError is fully qualified because the bare name would
    // resolve to kotlin's own OutOfMemoryError, an Error rather than the shared type. Every
    // message goes through safeMessage, so a null or blank native message becomes the generic
    // fallback.
    return when (this) {
        is io.gallero.common.Result.UnknownError -> Result.Failure(RuntimeException(this.safeMessage))
        is io.gallero.common.Result.InvalidLicenseError -> Result.Failure(InvalidLicenseError(this.safeMessage))
        is io.gallero.common.Result.NullPointerError -> Result.Failure(NullPointerException(this.safeMessage))
        is io.gallero.common.Result.InvalidArgumentError -> Result.Failure(IllegalArgumentException(this.safeMessage))
        is io.gallero.common.Result.InvalidImageRefError -> Result.Failure(InvalidImageRefError(this.safeMessage))
        is io.gallero.common.Result.ComponentUnavailableError -> Result.Failure(ComponentUnavailableError(this.safeMessage))
        is io.gallero.common.Result.IllegalStateError -> Result.Failure(IllegalStateException(this.safeMessage))
        is io.gallero.common.Result.IoError -> Result.Failure(IoError(this.safeMessage))
        is io.gallero.common.Result.InvalidDataError -> Result.Failure(InvalidDataError(this.safeMessage))
        is io.gallero.common.Result.OperationCanceledError ->
            Result.Failure(OperationCanceledError(this.safeMessage))
        is io.gallero.common.Result.OutOfMemoryError ->
            Result.Failure(io.gallero.sdk.kmp.common.OutOfMemoryError(this.safeMessage))
        is io.gallero.common.Result.TimeoutError ->
            Result.Failure(TimeoutError(this.safeMessage))
    }
}

/**
 * Extension property that provides a non-null error message for any failure type.
 *
 * Since Android's `io.gallero.common.Result` errors may have null or blank messages,
 * this property ensures we always have an error message by:
 * 1. Using the provided message if it's not null or blank
 * 2. Falling back to a generic message otherwise
 */
private val io.gallero.common.Result.Failure.safeMessage: String
    get() = message?.takeIf { it.isNotBlank() } ?: "An error occurred, but no error message was provided."
