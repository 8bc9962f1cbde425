/*
 * Runs PermissionViewModel.checkPermission against the camera permission of the Robolectric
 * application and records what the view model emits. The helper check subscribes to navEvents and
 * cameraPermissionGranted, triggers the check, and drains the main looper. It then cancels the
 * collectors and returns both lists as a pair. The test expects a request event plus false while
 * the permission is missing, and only true with no event once it is granted.
 */
package io.gallero.example.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionViewModelTest {

    private fun check(): Pair<List<Event>, List<Boolean>> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = PermissionViewModel(CheckCameraPermissionUseCase(app))
        val events = mutableListOf<Event>()
        val granted = mutableListOf<Boolean>()
        // Main.immediate starts both collectors at once on the test's main thread, so they are
        // subscribed before checkPermission emits anything.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.navEvents.collect { events += it } }
        scope.launch { viewModel.cameraPermissionGranted.collect { granted += it } }

        viewModel.checkPermission()
        // Runs whatever the view model posted to the main looper, so its emissions reach the lists
        // before the scope is cancelled.
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        return events to granted
    }

    @Test
    fun deniedCameraPermissionAsksForItAndReportsDenied_grantedOnlyReports() {
        assertEquals(listOf<Event>(PermissionEvents.RequestCameraPermission) to listOf(false), check())

        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(emptyList<Event>() to listOf(true), check())
    }
}
