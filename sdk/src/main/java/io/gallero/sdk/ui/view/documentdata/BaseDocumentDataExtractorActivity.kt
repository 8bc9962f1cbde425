/*
 * Runs a camera-based document data extraction screen. It reads an optional custom configuration
 * from the launching intent and inflates a camera view and a field list view. It wires these views
 * to three view models built by the injected factory and turns their navigation events into
 * activity actions. Camera permission state flows from the permission view model into the camera
 * view model. An extraction result finishes the activity with RESULT_OK, and the returned results
 * are closed at the next onStop.
 */
package io.gallero.sdk.ui.view.documentdata

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkActivityDocumentDataCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataConfigurationHelper
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseDocumentDataExtractorActivity : NFBaseActivity() {

    /**
     * Must be injected before any view model below is first read, because each viewModels delegate
     * is resolved lazily with this factory.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: DocumentDataCameraViewModel by viewModels { factory }

    val fieldListViewModel: DocumentDataFieldListViewModel by viewModels { factory }

    val permissionViewModel: PermissionViewModel by viewModels { factory }

    private val configurationHelper = DocumentDataConfigurationHelper()

    lateinit var cameraView: DocumentDataCameraView
    lateinit var fieldListView: DocumentDataFieldListView

    /**
     * Holds the results passed back by finishWithResult until onStop closes them and resets this
     * to an empty list, so each result is closed once.
     */
    private var resultsToRelease = emptyList<DocumentDataExtractionResult>()

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A custom configuration is applied only when both the bundle and its JSON configuration
        // are present; the native configuration may be null and is passed on unchanged.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { configBundle ->
            configBundle.getParcelable<GenericDocumentRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfig ->
                val nativeConfig =
                    configBundle.getParcelable<DocumentDataExtractorNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHelper.setConfiguration(jsonConfig, nativeConfig)
            }
        }
        val binding = GalleroSdkActivityDocumentDataCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cameraView = binding.documentDataCameraView
        fieldListView = binding.documentDataListView

        cameraView.initCameraView(cameraUiSettings)
        // Registers the field list's bottom sheet as the bottom safe area of the camera's finder
        // overlay.
        cameraView.binding.finderOverlay.setViewAsBottomSafeArea(fieldListView.binding.documentDataBottomSheet)

        // Each emission writes the same value to both flags, so a denied permission also marks the
        // camera as not opened.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.onPermissionGranted.value = it
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        // Navigation events from all three view models go to one handler. Collection is bound to
        // lifecycleScope, so it stops when the activity is destroyed.
        permissionViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)
        fieldListViewModel.navEvents.onEach(::proceedNavEvent).launchIn(lifecycleScope)

        applyConfiguration()

        cameraView.attachPermissionViewModel(permissionViewModel)

        cameraView.attachViewModel(cameraViewModel)
        fieldListView.attachViewModel(fieldListViewModel)
    }

    override fun onStart() {
        super.onStart()
        // The permission is checked again on every start, so a change made while the activity was
        // stopped is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
        resultsToRelease.forEach(DocumentDataExtractionResult::close)
        resultsToRelease = emptyList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code of the camera permission request
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            // Only the camera request code triggers a re-evaluation; every request still reaches
            // super.
            permissionViewModel.cameraPermissionChanged()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun applyConfiguration() {

        // A fresh default configuration is built, adjusted by the helper with any custom values
        // set in create, and then shared by both views.
        val configuration = DocumentDataViewConfiguration.prepareDefault(this)
        configurationHelper.applyConfigurationValue(
            cameraViewModel,
            cameraView,
            fieldListView,
            configuration,
            this
        )

        fieldListView.configuration = configuration
        cameraView.appearanceConfiguration = configuration
    }

    fun finishWithResult(resultDocuments: List<DocumentDataExtractionResult>) {
        resultsToRelease = resultDocuments
        setResult(RESULT_OK, buildResultIntent(resultDocuments))
        finish()
    }

    /**
     * The list is copied into an ArrayList so it matches a putExtra overload; the caller reads it
     * under the key "rtuResult".
     */
    private fun buildResultIntent(resultDocuments: List<DocumentDataExtractionResult>) = Intent().apply {
        putExtra(
            "rtuResult",
            ArrayList(resultDocuments)
        )
    }

    override fun onBackPressed() {
        // The field list view handles back first; default back handling runs only when it returns
        // false.
        if (!fieldListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    private fun proceedNavEvent(event: Event) {
        // Any event not matched below is ignored.
        when (event) {
            is DocumentDataNavigationEvent.DocumentDataExtractionFinished -> finishWithResult(event.resultDocuments)

            CommonNavigationEvent.Cancel -> cancel()

            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()

            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()

            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

}
