package io.gallero.sdk.kmp.utils

/**
 * The outcome of a kmp call: the value, or the error that stopped it.
 */
sealed class Result<out T> {

    data class Success<out T>(val value: T) : Result<T>()

    data class Failure(val exception: Throwable) : Result<Nothing>()

    fun getOrNull(): T? = (this as? Success)?.value

    fun getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw exception
    }

    fun exceptionOrNull(): Throwable? = (this as? Failure)?.exception

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)

        fun failure(exception: Throwable): Result<Nothing> = Failure(exception)
    }
}
