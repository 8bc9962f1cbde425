/*
 * Checks two ways a BaseActivity screen closes, using a Screen subclass whose onCreate goes
 * through performOnCreate and whose two closing hooks each record which one ran. One test starts
 * two screens and asks BaseActivity.forceCloseInternal to close one by its class, first with the
 * force path and then with keepResult set. The other test makes the terminate condition hold
 * before creation, and the screen finishes at once with the not-initialized result code.
 */
package io.gallero.example.uiv2

import android.os.Bundle
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The host closes a ready-made screen by its class; a screen opened before the SDK starts closes with 502. */
@RunWith(RobolectricTestRunner::class)
class ForceCloseTest {

    open class Screen : BaseActivity() {
        /**
         * Read by terminateCondition during onCreate, so a test must set it before the controller
         * runs setup.
         */
        var sdkInitialized = true
        var closedBy: String? = null
        override val terminateCondition = object : TerminateCondition {
            override fun terminateOnCreate() = !sdkInitialized
        }

        // as the screens do: onCreate goes through performOnCreate, which calls create unless the screen terminates
        override fun onCreate(savedInstanceState: Bundle?) {
            // Applied before performOnCreate, so the theme is in place for everything creation
            // does.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            performOnCreate(savedInstanceState)
        }

        override fun create(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)
        override fun forceClose() { closedBy = "force"; finish() }
        override fun submitCurrentResult() { closedBy = "result"; finish() }
    }

    class OtherScreen : Screen()

    @Test
    fun forceCloseReachesOnlyTheNamedScreen() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val other = Robolectric.buildActivity(OtherScreen::class.java).setup().get()

        /**
         * OtherScreen extends Screen, yet it stays open below, so the class passed here is matched
         * exactly and subclasses are not included.
         */
        BaseActivity.forceCloseInternal(screen, Screen::class.java)
        /**
         * Lets any close posted to the main looper run before the assertions read closedBy.
         */
        ShadowLooper.idleMainLooper()

        assertEquals("force", screen.closedBy)
        assertTrue(screen.isFinishing)
        assertFalse(other.isFinishing)

        /**
         * With keepResult the close goes through submitCurrentResult instead of forceClose, which
         * the recorded "result" shows.
         */
        BaseActivity.forceCloseInternal(other, OtherScreen::class.java, keepResult = true)
        ShadowLooper.idleMainLooper()
        assertEquals("result", other.closedBy)
    }

    @Test
    fun screenOpenedBeforeTheSdkStartsClosesWithNotInitialized() {
        val controller = Robolectric.buildActivity(Screen::class.java)
        // Set on the built but not yet created instance, so terminateOnCreate returns true when
        // setup reaches onCreate.
        controller.get().sdkInitialized = false
        val screen = controller.setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(ActivityConstants.RESULT_CODE_SDK_NOT_INITIALIZED, shadowOf(screen).resultCode)
        // Takes the finished activity through the rest of its lifecycle so it does not outlive the
        // test.
        controller.destroy()
    }
}
