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

    /** The value passed through [transform]; an exception it throws becomes a [Failure]. */
    inline fun <R> mapCatching(transform: (T) -> R): Result<R> = when (this) {
        is Success -> try { Success(transform(value)) } catch (e: Throwable) { Failure(e) }
        is Failure -> this
    }

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)

        fun failure(exception: Throwable): Result<Nothing> = Failure(exception)
    }
}
