/*
 * Checks that a screen built on NFBaseActivity stops before its own setup when its terminate
 * condition holds. UninitializedNFScreen sends onCreate straight to performOnCreate. The test
 * expects the screen to be finishing with result code 502, and the flags set by initDependencies
 * and create to stay false.
 */
package io.gallero.example.ui

import android.os.Bundle
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen on NFBaseActivity whose SDK is not initialized, started as the screens start: onCreate → performOnCreate. */
class UninitializedNFScreen : NFBaseActivity() {
    var dependenciesInitialized = false
    var created = false
    /**
     * Returns true on every call, so performOnCreate always meets the condition the test is about.
     */
    override val terminateCondition = TerminateCondition { true }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        dependenciesInitialized = true
    }

    override fun create(savedInstanceState: Bundle?) {
        created = true
    }
}

@RunWith(RobolectricTestRunner::class)
class NFBaseActivityTest {

    @Test
    fun screenStartedWithoutAnInitializedSdkClosesWith502BeforeInjectingOrCreating() {
        val controller = Robolectric.buildActivity(UninitializedNFScreen::class.java).create()
        val screen = controller.get()

        assertTrue(screen.isFinishing)
        assertFalse(screen.dependenciesInitialized)
        assertFalse(screen.created)
        assertEquals(502, shadowOf(screen).resultCode)
        // Destroys the activity so that it does not outlive the test.
        controller.destroy()
    }
}
