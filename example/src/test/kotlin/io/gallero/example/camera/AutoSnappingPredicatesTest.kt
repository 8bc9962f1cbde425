/*
 * Checks the two auto-snapping predicates on Robolectric's simulated clock, so timing runs without
 * real waits. The capture interval predicate is driven by repeated checkState calls: one arms a
 * countdown reported to its state listener, one past the interval returns true and disarms, and
 * reset cancels. A helper reads the armed countdown for a sensitivity. The shake predicate gets no
 * sensor events, so only its quiet period and enabled flag decide.
 */
package io.gallero.example.camera

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.camera.autosnapping.CaptureIntervalAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.camera.autosnapping.ShakeAutoSnappingPredicate
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/**
 * The auto-snapping predicates' rules: the capture interval's countdown and sensitivity, and the
 * shake predicate's quiet period.
 */
@RunWith(RobolectricTestRunner::class)
class AutoSnappingPredicatesTest {

    /**
     * Moves the simulated clock the predicates read, so no test sleeps.
     */
    private fun advance(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    private fun intervalOf(sensitivity: Float): Long {
        val countdowns = mutableListOf<Long>()
        CaptureIntervalAutoSnappingPredicate().apply {
            setSensitivity(sensitivity)
            stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
                override fun onAutoSnappingIn(ms: Long) { countdowns.add(ms) }
                override fun onAutoSnappingCanceled() = Unit
            }
            checkState()
        }
        // single() fails unless the one checkState on a fresh predicate reported exactly one
        // countdown.
        return countdowns.single()
    }

    @Test
    fun captureIntervalCountsDownThenStartsOver() {
        val events = mutableListOf<String>()
        val predicate = CaptureIntervalAutoSnappingPredicate()
        predicate.setSensitivity(0.9f)
        predicate.stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) { events.add("in") }
            override fun onAutoSnappingCanceled() { events.add("cancel") }
        }
        assertFalse(predicate.checkState())       // arms
        advance(200)
        assertFalse(predicate.checkState())       // about 300 ms not yet over
        advance(200)
        assertTrue(predicate.checkState())        // over: snaps and disarms
        assertFalse(predicate.checkState())       // a new countdown
        predicate.reset()
        assertFalse(predicate.checkState())       // reset: counting starts again
        // Only arming reports "in": the first check, the check right after the snap, and the check
        // after reset, whose cancel comes between them.
        assertEquals(listOf("in", "in", "cancel", "in"), events)
    }

    @Test
    fun sensitivityIsClampedAndInverted() {
        // Sensitivity is held to 0..1 and inverted: 1 and above give no wait, 0 and below the full
        // 3000 ms.
        assertEquals(0L, intervalOf(1f))
        assertEquals(0L, intervalOf(5f))
        assertEquals(3000L, intervalOf(0f))
        assertEquals(3000L, intervalOf(-1f))
    }

    @Test
    fun shakePredicateWaitsTwoSecondsUnlessDisabled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val predicate = ShakeAutoSnappingPredicate(context)
        assertFalse(predicate.checkState())
        // When disabled, the quiet period is skipped and the check passes at once.
        predicate.isEnabled = false
        assertTrue(predicate.checkState())
        predicate.isEnabled = true
        // 2001 ms is just past the two-second quiet period.
        advance(2001)
        assertTrue(predicate.checkState())
    }
}
