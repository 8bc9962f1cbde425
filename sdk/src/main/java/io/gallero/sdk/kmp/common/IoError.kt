/*
 * Thrown with a message; as a direct Throwable, it bypasses catch (Exception).
 */
package io.gallero.sdk.kmp.common

class IoError(message: String) : Throwable(message)
