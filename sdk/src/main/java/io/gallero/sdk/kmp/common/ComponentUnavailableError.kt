/*
 * Thrown with a message only; it extends Throwable, so catching Exception misses it.
 */
package io.gallero.sdk.kmp.common

class ComponentUnavailableError(message: String) : Throwable(message)
