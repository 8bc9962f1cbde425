/*
 * Converts native io.gallero.common.Result values with toCommonResult and checks each mapping. The
 * native licence error becomes a kmp InvalidLicenseError with a fixed message, and an IoError with
 * a blank message gets a default message. A Success holding null becomes a Failure, and a Success
 * with a value passes through.
 */
package io.gallero.example.kmp

import io.gallero.sdk.kmp.common.InvalidLicenseError
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Native results reach kmp callers as kmp Results, with the native failure kinds mapped to kmp errors. */
@RunWith(RobolectricTestRunner::class)
class KmpResultTest {

    @Test
    fun nativeFailuresAndEmptySuccessBecomeKmpFailures() {
        // The casts give toCommonResult a fixed value type, String, for these error instances.
        val licence = (io.gallero.common.Result.InvalidLicenseError() as io.gallero.common.Result<String>).toCommonResult()
        // A message of a single space counts as blank and is replaced by the default text.
        val blank = (io.gallero.common.Result.IoError(" ") as io.gallero.common.Result<String>).toCommonResult()
        val empty = io.gallero.common.Result.Success<String?>(null).toCommonResult()

        val licenceError = (licence as Result.Failure).exception
        assertTrue(licenceError is InvalidLicenseError)
        assertEquals("License requirements are not satisfied.", licenceError.message)
        assertEquals("An error occurred, but no error message was provided.", (blank as Result.Failure).exception.message)
        assertTrue((empty as Result.Failure).exception is IllegalStateException)
        assertEquals("v", io.gallero.common.Result.Success("v").toCommonResult().getOrThrow())
    }
}
