package io.gallero.tools.utils.kotlin

import java.io.File

/**
 * Milliseconds of a monotonic clock, for measuring how long work took (not a wall-clock time).
 */
fun currentSyncTimeMillis(): Long = System.nanoTime() / 1_000_000

/**
 * Creates this directory with its parents where missing and returns it.
 */
fun File.ensureDir(): File = apply { mkdirs() }
