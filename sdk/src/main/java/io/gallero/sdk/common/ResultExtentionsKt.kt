/*
 * Adapts resources, exceptions and flows to the Result type. Thrown errors become Result failures,
 * several failures merge into one, and flows of Results are combined so a block runs only when
 * every input succeeded. Each block runs in a fresh ReturnBlockScope. Result.Failure is caught
 * first, so a typed failure passes through unchanged; IO, state and argument errors come next, and
 * anything else becomes UnknownError.
 */
@file:JvmName("ResultExtentionsKt")

package io.gallero.sdk.common

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Runs [block] with all resources and closes each of them afterwards.
 * Errors thrown while closing are added as suppressed to the block's failure.
 */
inline fun <T, R : AutoCloseable> Collection<R>.useAll(block: (List<R>) -> T): T {
    // Holds the block's failure so that close errors are attached to it rather than replacing it.
    var exception: Throwable? = null
    try {
        return block(this.toList())
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        // Each resource is closed even when an earlier close throws, because every close has its
        // own try.
        for (r in this) {
            try {
                r.close()
            } catch (closeError: Throwable) {
                if (exception != null) {
                    exception.addSuppressed(closeError)
                } else {
                    // With no block failure, the first close error becomes the thrown one, and
                    // later close errors are suppressed into it.
                    exception = closeError
                }
            }
        }
        // When the block returned normally but a close failed, this throw discards the block's
        // return value.
        if (exception != null) {
            throw exception
        }
    }
}

/**
 * Merges several failures into one [Result.UnknownError] listing all of them,
 * with the original failures attached as suppressed exceptions.
 */
fun Collection<Result.Failure>.toMergedFailure(): Result.Failure? {
    if (isEmpty()) {
        return null
    }
    // A single failure is returned as it is, without wrapping.
    if (size == 1) {
        return first()
    }
    val builder = StringBuilder()
    builder.append("Multiple failures ($size):\n")
    // For IoError("disk") and UnknownError("x"), this adds the lines "  0: IoError: disk" and "
    // 1: UnknownError: x".
    forEachIndexed { i, e ->
        builder.append("  $i: ${e::class.simpleName}: ${e.message}\n")
    }
    val merged = Result.UnknownError(builder.toString())
    forEach { merged.addSuppressed(it) }
    return merged
}

/**
 * Runs [block] and maps thrown exceptions to the matching [Result.Failure].
 */
inline fun <R> catchWithResult(block: ReturnBlockScope.() -> R): Result<R> {
    return try {
        Result.Success(ReturnBlockScope().block())
    } catch (e: Result.Failure) {
        e
    } catch (e: IOException) {
        Result.IoError(e.message ?: "IO error")
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }
}

inline fun <T, reified R : Result.Failure> Result<T>.onFailure(
    clazz: Class<R>,
    block: ReturnBlockScope.(failure: R) -> Unit
): Result<T> {
    return try {
        // The match is on the exact class, so a subclass of clazz or a Success returns this
        // untouched.
        if (this::class.java != clazz) {
            return this
        }
        val scope = ReturnBlockScope()
        scope.block(this as R)
        // The original failure is kept when the block finishes; a throw from the block replaces it
        // with the mapped failure.
        this
    } catch (e: Result.Failure) {
        e
    } catch (e: IOException) {
        Result.IoError(e.message ?: "IO error")
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, R> combine(
    flow1: Flow<Result<T1>>,
    flow2: Flow<Result<T2>>,
    crossinline block: suspend ReturnBlockScope.(T1, T2) -> Result<R>
): Flow<Result<R>> {
    // Re-evaluates on every emission of either flow; when both fail, flow1's failure wins.
    return flow1.combine(flow2) { r1, r2 ->
        if (r1 is Result.Success) {
            if (r2 is Result.Success) {
                try {
                    // Here only a Result.Failure keeps its type, and any other throwable becomes
                    // UnknownError rather than the IO, state or argument mapping.
                    block(ReturnBlockScope(), r1.data, r2.data)
                } catch (e: Result.Failure) {
                    e
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            } else {
                // The cast only changes the generic parameter, and the value is still the input's
                // failure.
                r2 as Result<R>
            }
        } else {
            r1 as Result<R>
        }
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, R> combineResults(
    flow1: Flow<Result<T1>>,
    flow2: Flow<Result<T2>>,
    flow3: Flow<Result<T3>>,
    crossinline block: suspend ReturnBlockScope.(T1, T2, T3) -> Result<R>
): Flow<Result<R>> {
    // Emits only after all three flows have emitted at least once; flow1's failure wins over
    // flow2's, and flow2's wins over flow3's.
    return combine(flow1, flow2, flow3) { r1, r2, r3 ->
        if (r1 is Result.Success) {
            if (r2 is Result.Success) {
                if (r3 is Result.Success) {
                    try {
                        block(ReturnBlockScope(), r1.data, r2.data, r3.data)
                    } catch (e: Result.Failure) {
                        e
                    } catch (e: Throwable) {
                        Result.UnknownError(e.message ?: "Unknown error")
                    }
                } else {
                    r3 as Result<R>
                }
            } else {
                r2 as Result<R>
            }
        } else {
            r1 as Result<R>
        }
    }
}
