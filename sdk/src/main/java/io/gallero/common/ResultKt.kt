/*
 * Chains, unwraps and combines Result values. The mapping functions and combineResults run their
 * block in a fresh ReturnBlockScope and return a Failure the block throws as the result, while any
 * other throwable becomes UnknownError carrying its message, or "Unknown error" when the message
 * is null. onSuccess, onFailure and onCancellation run side-effect blocks and return the receiver,
 * except that onSuccess returns a Failure thrown by its block. Combining checks the inputs in
 * argument order and returns the first one that is not a Success, unchanged.
 */
@file:JvmName("ResultKt")

package io.gallero.common

import androidx.annotation.CheckResult

fun <T> Result<T>.getOrDefault(defaultValue: T): T {
    return if (this is Result.Success) data else defaultValue
}

/**
 * A Success yields a list of the same inner results in order; a Failure yields an empty list, so
 * its error is dropped.
 */
fun <T> Result<Collection<Result<T>>>.flatmap(): Collection<Result<T>> =
    when (this) {
        is Result.Success -> data.flatMap { listOf(it) }
        is Result.Failure -> emptyList()
    }

/**
 * Because mapNotNull drops nulls, a Success whose data is null is dropped along with every
 * Failure.
 */
fun <T> Collection<Result<T>>.flatSuccesses(): Collection<T> =
    this.mapNotNull {
        when (it) {
            is Result.Success -> it.data
            is Result.Failure -> null
        }
    }

@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T, R> Result<T>.mapSuccess(block: ReturnBlockScope.(T) -> R): Result<R> {
    // The cast holds because any non-Success is a Failure, which is a Result<Nothing>.
    @Suppress("UNCHECKED_CAST")
    if (this !is Result.Success) return this as Result<R>
    // The scope lets the block call getOrReturn, which throws a Failure on a failed inner result;
    // the catch below returns that Failure as an early exit.
    with(ReturnBlockScope()) {
        val result = try {
            Result.Success(block(data))
        } catch (e: Result.Failure) {
            e
        } catch (e: Throwable) {
            // For example, a thrown IllegalStateException("bad") becomes UnknownError("bad").
            Result.UnknownError(e.message ?: "Unknown error")
        }
        return result
    }
}

/**
 * [mapSuccess] under the name that TiffGeneratorManager and DocumentStoreStrategy call.
 */
@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T, R> Result<T>.flatMap(block: ReturnBlockScope.(T) -> R): Result<R> = mapSuccess(block)

/**
 * Unlike mapSuccess, the block runs for both Success and Failure receivers and returns a Result
 * directly.
 */
@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T, R> Result<T>.mapResult(block: ReturnBlockScope.(Result<T>) -> Result<R>): Result<R> {
    with(ReturnBlockScope()) {
        val result = try {
            block(this@mapResult)
        } catch (e: Result.Failure) {
            e
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
        return result
    }
}

/**
 * A Success passes through untouched; for a Failure, the block's return value becomes a Success,
 * so this recovers from errors.
 */
@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T, R> Result<T>.mapFailure(block: ReturnBlockScope.(Result.Failure) -> R): Result<R> {
    @Suppress("UNCHECKED_CAST")
    if (this !is Result.Failure) return this as Result<R>
    with(ReturnBlockScope()) {
        val result = try {
            Result.Success(block(this@mapFailure))
        } catch (e: Result.Failure) {
            e
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
        return result
    }
}

fun <T> Result<T>.onSuccess(block: ReturnBlockScope.(T) -> Unit): Result<T> {
    if (this is Result.Success) {
        // A Failure thrown by the block replaces the original success, and any other throwable
        // replaces it with UnknownError.
        val toThrow = try {
            ReturnBlockScope().block(data)
            // The null marks a normal completion, so the original success is returned.
            null
        } catch (e: Result.Failure) {
            e
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
        if (toThrow != null)
            return toThrow
    }
    return this
}

fun <T> Result<T>.onFailure(block: ReturnBlockScope.(Result.Failure) -> Unit): Result<T> {
    // OperationCanceledError is excluded here and handled only by onCancellation; whatever the
    // block throws is caught, and the receiver is returned either way.
    if (this is Result.Failure && this !is Result.OperationCanceledError) {
        try {
            ReturnBlockScope().block(this)
        } catch (e: Result.Failure) {
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
    return this
}

/**
 * Runs only for OperationCanceledError, catching what the block throws and always returning the
 * receiver.
 */
fun <T> Result<T>.onCancellation(block: ReturnBlockScope.(Result.OperationCanceledError) -> Unit): Result<T> {
    if (this is Result.OperationCanceledError) {
        try {
            ReturnBlockScope().block(this)
        } catch (e: Result.Failure) {
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
    return this
}

/**
 * With result1 a Success and result2 an IoError, that IoError is returned and the block never
 * runs.
 */
@Suppress("UNCHECKED_CAST")
@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T1, T2, R> combineResults(result1: Result<T1>, result2: Result<T2>, block: ReturnBlockScope.(data1: T1, data2: T2) -> Result<R>): Result<R> =
    if (result1 is Result.Success) {
        if (result2 is Result.Success) {
            val data1 = result1.data
            val data2 = result2.data
            with(ReturnBlockScope()) {
                try {
                    block(data1, data2)
                } catch (e: Result.Failure) {
                    e
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            }
        } else {
            result2 as Result<R>
        }
    } else {
        result1 as Result<R>
    }

/**
 * Same as the two-argument form, with result1, result2 and result3 checked in that order.
 */
@Suppress("UNCHECKED_CAST")
@CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
fun <T1, T2, T3, R> combineResults(result1: Result<T1>, result2: Result<T2>, result3: Result<T3>, block: ReturnBlockScope.(data1: T1, data2: T2, data3: T3) -> Result<R>): Result<R> =
    if (result1 is Result.Success) {
        if (result2 is Result.Success) {
            if (result3 is Result.Success) {
                val data1 = result1.data
                val data2 = result2.data
                val data3 = result3.data
                with(ReturnBlockScope()) {
                    try {
                        block(data1, data2, data3)
                    } catch (e: Result.Failure) {
                        e
                    } catch (e: Throwable) {
                        Result.UnknownError(e.message ?: "Unknown error")
                    }
                }
            } else {
                result3 as Result<R>
            }
        } else {
            result2 as Result<R>
        }
    } else {
        result1 as Result<R>
    }
