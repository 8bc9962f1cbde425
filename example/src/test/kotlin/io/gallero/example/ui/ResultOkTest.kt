/*
 * Checks that registerForActivityResultOk passes on only results whose code is RESULT_OK.
 * HostActivity registers ScreenContract with a callback that appends to delivered. The test
 * launches it four times, feeding back 502, 501, RESULT_CANCELED and RESULT_OK. It expects exactly
 * one delivered ScreenResult, the OK one.
 */
package io.gallero.example.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.registerForActivityResultOk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

data class ScreenResult(override val resultCode: Int) : GalleroActivityResult<Unit> {
    override val result: Unit? = null
    /**
     * Code 502 sets the uninitialized-SDK flag and 501 the licence flag, the two refusal codes the
     * test feeds back first.
     */
    override val sdkIsNotInitialized get() = resultCode == 502
    override val isLicenseInvalid get() = resultCode == 501
}

class ScreenContract : ActivityResultContract<Unit, ScreenResult>() {
    override fun createIntent(context: Context, input: Unit) = Intent(context, TinyScreen::class.java)
    override fun parseResult(resultCode: Int, intent: Intent?) = ScreenResult(resultCode)
}

class HostActivity : AppCompatActivity() {
    val delivered = mutableListOf<ScreenResult>()
    lateinit var launcher: ActivityResultLauncher<Unit>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, because AndroidX requires result callbacks to be registered
        // before the activity reaches STARTED.
        launcher = registerForActivityResultOk(ScreenContract()) { delivered += it }
    }
}

@RunWith(RobolectricTestRunner::class)
class ResultOkTest {

    @Test
    fun hostCallbackGetsOnlyResultsThatCameBackOk() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        for (code in listOf(502, 501, Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            host.launcher.launch(Unit)
            // Each launch leaves one started intent in the shadow, so taking it here pairs every
            // result with its own launch.
            val started = shadowOf(host).nextStartedActivityForResult
            shadowOf(host).receiveResult(started.intent, code, Intent())
        }

        assertEquals(listOf(ScreenResult(Activity.RESULT_OK)), host.delivered)
    }
}
