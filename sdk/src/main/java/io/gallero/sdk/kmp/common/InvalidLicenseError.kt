/*
 * Message-only Throwable subclass, outside the Exception hierarchy, so Exception handlers skip it.
 */
package io.gallero.sdk.kmp.common

class InvalidLicenseError(message: String) : Throwable(message)
