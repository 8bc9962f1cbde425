package io.gallero.sdk.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * Creates a [Flow] that emits only a single value of type [T] from calling [block] and then finishes.
 */
inline fun <T> singleFlow(crossinline block: suspend () -> T): Flow<T> = flow {
    // block runs again for each collector, and only once collection starts.
    emit(block())
}.take(1)
