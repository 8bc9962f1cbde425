/*
 * Checks the classic base activity with a minimal screen. Started while its terminate condition
 * holds, the screen finishes with 502 without calling create. Started normally, it can be closed
 * by a forced close aimed at its class.
 */
package io.gallero.example.ui

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen on the classic base activity, started the way the screens start: onCreate → performOnCreate. */
open class TinyScreen : BaseActivity() {
    var created = false
    open val terminate = false
    /**
     * The lambda reads terminate through its getter each time it runs, so TerminatedScreen's
     * override of true is seen.
     */
    override val terminateCondition = TerminateCondition { terminate }

    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun create(savedInstanceState: Bundle?) {
        // Android requires super.onCreate; onCreate above does not call it, so create must.
        super.onCreate(savedInstanceState)
        created = true
    }
}

class TerminatedScreen : TinyScreen() {
    override val terminate = true
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun screenStartedWhileTheTerminateConditionHoldsClosesWith502AndNeverCreates() {
        val screen = Robolectric.buildActivity(TerminatedScreen::class.java).create().get()

        assertTrue(screen.isFinishing)
        assertFalse(screen.created)
        assertEquals(502, shadowOf(screen).resultCode)
    }

    @Test
    fun forceCloseFromTheHostClosesOnlyScreensOfThatClassAsCancelled() {
        val screen = Robolectric.buildActivity(TinyScreen::class.java).create().start().resume().get()
        assertTrue(screen.created)

        BaseActivity.forceCloseInternal(screen, TerminatedScreen::class.java)
        // Idles the main looper so any work the forced close posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)

        BaseActivity.forceCloseInternal(screen, TinyScreen::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
