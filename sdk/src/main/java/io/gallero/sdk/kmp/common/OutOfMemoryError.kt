/*
 * Message-only Throwable, distinct from the JVM's OutOfMemoryError despite the shared name.
 */
package io.gallero.sdk.kmp.common

class OutOfMemoryError(message: String) : Throwable(message)
