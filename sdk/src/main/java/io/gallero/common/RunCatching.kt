package io.gallero.common

/**
 * Runs [block] and wraps what it returns in [Result.Success]. A [Result.Failure] thrown inside, also
 * by `getOrReturn`, is returned as is; any other throwable becomes [Result.UnknownError], as in
 * [mapSuccess].
 */
inline fun <T> runCatching(block: ReturnBlockScope.() -> T): Result<T> =
    try {
        Result.Success(with(ReturnBlockScope()) { block() })
    } catch (e: Result.Failure) {
        e
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }

/**
 * The same inside a class: an explicit import of this one is chosen over the standard library's
 * `T.runCatching`, which would otherwise take the call and return a `kotlin.Result`.
 */
@Suppress("UnusedReceiverParameter")
inline fun <T, R> T.runCatching(block: ReturnBlockScope.() -> R): Result<R> =
    io.gallero.common.runCatching(block)
