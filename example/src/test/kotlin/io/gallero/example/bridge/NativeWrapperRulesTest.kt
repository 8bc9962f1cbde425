/*
 * Checks SBNWJsonMap's typed getters on a map shaped like plug-in options. The plain getters
 * return null for an absent key, while the OrThrow variants reject a missing key with
 * SBSDKInvalidJSON naming it. A present value of the wrong type also throws:
 * SBSDKInvalidTypeException from getString, SBSDKInvalidJSON from getNumberAsDoubleOrThrow.
 */
package io.gallero.example.bridge

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeWrapperRulesTest {

    @Test
    fun pluginOptionsAreReadByTypeAndMissingOrWrongValuesAreRejected() {
        val options = SBNWJsonMap(mapOf(
            "quality" to 2.9, "negative" to -2.9, "name" to "scan", "page" to mapOf("id" to "p1"), "pages" to 3))

        // numbers from the plug-in: truncated toward zero, ints taken as they are
        assertEquals(2, options.getNumberAsInt("quality"))
        // Truncation goes toward zero, so -2.9 gives -2; flooring would give -3.
        assertEquals(-2, options.getNumberAsInt("negative"))
        // The Int 3 is widened and comes back as 3.0.
        assertEquals(3.0, options.getNumberAsDoubleOrThrow("pages"), 0.0)
        assertEquals("p1", options.getMapOrThrow("page").getStringOrThrow("id"))
        assertNull(options.getString("absent"))

        val missing = assertThrows(SBNWCommonExceptions.SBSDKInvalidJSON::class.java) { options.getStringOrThrow("pageId") }
        assertEquals("Missing required parameter 'pageId'", missing.message)
        assertThrows(SBNWJsonMap.SBSDKInvalidTypeException::class.java) { options.getString("pages") }
        assertThrows(SBNWCommonExceptions.SBSDKInvalidJSON::class.java) { options.getNumberAsDoubleOrThrow("name") }
    }
}
