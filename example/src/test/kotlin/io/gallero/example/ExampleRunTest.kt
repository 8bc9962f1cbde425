package io.gallero.example

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the example app under Robolectric and prints what it did (the README's run command). */
@RunWith(RobolectricTestRunner::class)
class ExampleRunTest {
    @Test
    fun appStartsAndShowsItsLog() {
        val app = RuntimeEnvironment.getApplication() as ExampleApplication
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.log.forEach { println("example: $it") }
        assertTrue(app.log.isNotEmpty())
    }
}
