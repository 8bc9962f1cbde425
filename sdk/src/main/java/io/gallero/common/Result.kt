package io.gallero.common

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
sealed interface Result<out T> {

    /**
     * Returns the encapsulated value if this instance represents success,
     * or null if it is failure.
     */
    fun getOrNull(): T? = if (this is Success) data else null

    /**
     * Returns the encapsulated value if this instance represents success.
     *
     * Throws encapsulated [Failure] if this instance represents failure.
     */
    fun getOrThrow(): T =
        when (this) {
            is Success -> data
            is Failure -> throw this
        }

    /**
     * Returns the encapsulated [Failure] if this instance represents failure.
     *
     * Returns null if it is success.
     */
    fun errorOrNull(): Failure? = (this as? Failure)

    /**
     * Data may itself be null, so getOrNull returns null both for such a success and for a
     * failure.
     */
    data class Success<out T>(val data: T) : Result<T> {

        companion object {
            /**
             * Shared instance for a success with no payload; JvmStatic exposes it to Java as a
             * static getter on Success.
             */
            @JvmStatic
            val UNIT = Success(Unit)
        }
    }

    /**
     * A failure with an arbitrary [Throwable] exception.
     */
    sealed class Failure(message: String) : Throwable(message), Result<Nothing>

    // General error
    class UnknownError(message: String) : Failure(message)

    // License
    class InvalidLicenseError(
        message: String = "License requirements are not satisfied."
    ) : Failure(message)


    // General errors
    class NullPointerError(message: String) : Failure(message)
    /**
     * Separate subclasses let callers branch on the kind of failure in a when or catch, and each
     * one is a Throwable, so getOrThrow throws it as is.
     */
    class InvalidArgumentError(message: String) : Failure(message)
    class InvalidImageRefError(message: String) : Failure(message)
    class ComponentUnavailableError(message: String) : Failure(message)
    class IllegalStateError(message: String) : Failure(message)
    class IoError(message: String) : Failure(message)
    class InvalidDataError(message: String) : Failure(message)
    class OperationCanceledError(message: String) : Failure(message)
    class OutOfMemoryError(message: String) : Failure(message)
    class TimeoutError(message: String) : Failure(message)
}
