/*
 * Creates numbered daemon threads with a fixed priority, for any code that takes a ThreadFactory.
 */
package io.gallero.sdk.util.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Helper class - ThreadFactory implementation for creating background threads.
 */


class BackgroundThreadFactory @JvmOverloads
constructor(private val threadPriority: Int = DEFAULT_PRIORITY,
            private val threadNamePrefix: String = DEFAULT_NAME_PREFIX) : ThreadFactory {

    private val threadCounter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r)
        thread.priority = threadPriority
        // Incrementing before use means default names start at WORKER_THREAD_1, and the atomic
        // counter keeps names unique across concurrent calls.
        thread.name = threadNamePrefix + threadCounter.incrementAndGet()
        // Daemon threads do not keep the JVM running.
        thread.isDaemon = true
        return thread
    }

    companion object {
        /**
         * One below Thread.NORM_PRIORITY.
         */
        private const val DEFAULT_PRIORITY = 4
        private const val DEFAULT_NAME_PREFIX = "WORKER_THREAD_"
    }

}
