/*
 * Runs a block under Document's shared mutex, suspending until the lock is free.
 */
package io.gallero.sdk.docprocessing

import kotlinx.coroutines.sync.withLock

internal suspend fun MutexGuardedSuspendLambda(
    block: () -> Any?
) = Document.mutex.withLock { block() }
