/*
 * Message-only Throwable; catch blocks for Exception do not catch it.
 */
package io.gallero.sdk.kmp.common

class InvalidDataError(message: String) : Throwable(message)
