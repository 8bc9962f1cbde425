package io.gallero.sdk.kmp.utils.extensions

import io.gallero.sdk.kmp.utils.Result

// Runs the block and wraps its value, or any thrown error, in a Result.
internal inline fun <T> runResultCatching(block: () -> T): Result<T> {
    return try {
        Result.Success(block())
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
