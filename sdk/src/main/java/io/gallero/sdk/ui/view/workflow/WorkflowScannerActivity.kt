/*
 * Hosts the workflow camera screen. A caller builds an Intent, either directly or through
 * ResultContract, carrying three things: camera settings in a Bundle, a Workflow parcelable, and a
 * map from step classes to custom scanner classes. On first creation the activity reads these
 * extras back, builds a WorkflowCameraFragment from them and adds it under a fixed tag. After
 * recreation it looks the same fragment up again by that tag. When the workflow ends,
 * finishWorkflow writes the workflow and step results under the same keys that parseResult reads,
 * and back presses, permission results and beeps are passed on to the fragment.
 */
package io.gallero.sdk.ui.view.workflow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepResult
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfiguration
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams
import java.io.Serializable

class WorkflowScannerActivity : BaseActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy, so the UI component is built on the first getComponent call, from the sdkComponent of
     * a GalleroSDK made with the application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(this.application).sdkComponent)
            .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition =
        GalleroSdkTerminateCondition()

    private lateinit var workflowFragment: WorkflowCameraFragment

    /**
     * The scanner map defaults to empty and is passed unchanged to newIntent, so leaving it out
     * means no custom scanners reach the fragment.
     */
    data class InputParams(
        val configuration: WorkflowScannerConfiguration,
        val workflow: Workflow,
        val workflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>> = HashMap()
    )

    data class Result(
        override val resultCode: Int,
        override val result: List<WorkflowStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val workflow: Workflow?,
    ) : GalleroActivityResult<List<WorkflowStepResult>>

    class ResultContract : ActivityResultContract<InputParams, Result>() {

        override fun createIntent(context: Context, input: InputParams): Intent {
            return newIntent(context, input.configuration, input.workflow, input.workflowScanners)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Step results are read only for RESULT_OK with an intent, and the !! makes an OK
            // result without "rtuResult" throw. For example, resultCode 501 gives a null result
            // and isLicenseInvalid true. The workflow, by contrast, is read from any non-null
            // intent whatever the code.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayListExtra<WorkflowStepResult>("rtuResult")!!
            } else null

            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                workflow = intent?.getParcelableExtra(WORKFLOW_EXTRA)
            )
        }
    }

    companion object : BaseActivity.RtuCompanion<Result> {

        private const val WORKFLOW = "WORKFLOW"
        private const val CUSTOM_WORKFLOW_SCANNERS = "CUSTOM_WORKFLOW_SCANNERS"
        private const val WORKFLOW_EXTRA = "WORKFLOW_EXTRA"

        /**
         * @deprecated Migrate to new AndroidX Result API. Please see [ResultContract].
         */
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            documentScannerConfiguration: WorkflowScannerConfiguration,
            workflow: Workflow,
            workflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>> = HashMap()
        ): Intent {
            val intent = Intent(context, WorkflowScannerActivity::class.java)
            val bundle = Bundle()
            // Each entry is stored under its own key, but create reads back only keys listed in
            // WorkflowScannerConfigurationParams, so any other key is dropped on the way.
            documentScannerConfiguration.cameraConfiguration.forEach {
                bundle.putSerializable(it.key, it.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            intent.putExtra(WORKFLOW, workflow)
            // The HashMap goes in as a Serializable extra, which is why create reads it with
            // getSerializableExtra and a cast.
            intent.putExtra(CUSTOM_WORKFLOW_SCANNERS, workflowScanners)
            return intent
        }

        /**
         * Programmatically forcefully exit [WorkflowScannerActivity], if it's running.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, WorkflowScannerActivity::class.java)
        }

        /**
         * Parses the activity result using [ResultContract].
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to ResultContract so that callers using the older onActivityResult path
            // get the same mapping of codes and extras.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is called from create instead of here, which is why the missing super
        // call lint warning is suppressed.
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_workflow_camera)
        // Extras are parsed and a new fragment added only on first creation; after a configuration
        // change the fragment manager restores the fragment, and it is found again by the same
        // tag.
        if (savedInstanceState == null) {
            var cameraConfiguration: Map<String, Serializable> = mutableMapOf()
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
                val map: HashMap<String, Serializable> = HashMap()
                WorkflowScannerConfigurationParams.values().filter {
                    bundle.containsKey(it.key)
                }.forEach { map[it.key] = bundle.getSerializable(it.key) as Serializable }
                cameraConfiguration = map
            }

            // The WORKFLOW extra is required, because without it this lateinit local is never set
            // and reading it for newInstance throws.
            lateinit var workflow: Workflow
            if (intent.hasExtra(WORKFLOW)) {
                workflow = intent.getParcelableExtra<Workflow>(WORKFLOW) as Workflow
            }
            // Without the extra, the fragment gets an empty map.
            var customWorkflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>> = HashMap()
            if (intent.hasExtra(CUSTOM_WORKFLOW_SCANNERS)) {
                customWorkflowScanners =
                    intent.getSerializableExtra(CUSTOM_WORKFLOW_SCANNERS) as HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>
            }

            workflowFragment = WorkflowCameraFragment.newInstance(
                cameraConfiguration,
                workflow,
                customWorkflowScanners
            )
            addFragment(
                R.id.fragmentContainer,
                workflowFragment,
                "CameraFragmentTAG"
            )
        } else {
            // Uses the same tag as addFragment, so the two tag strings must stay equal.
            workflowFragment =
                supportFragmentManager.findFragmentByTag("CameraFragmentTAG") as WorkflowCameraFragment
        }
    }

    /**
     * The keys must match parseResult: WORKFLOW_EXTRA holds the workflow and "rtuResult" holds the
     * step results, copied into an ArrayList because putParcelableArrayListExtra takes one.
     */
    fun finishWorkflow(workflowResult: WorkflowScannerNavigationEvent.FinishWorkflow) {
        val result = Intent()
        result.putExtra(WORKFLOW_EXTRA, workflowResult.workflow)
        result.putParcelableArrayListExtra("rtuResult", ArrayList(workflowResult.workflowResults))
        setResult(RESULT_OK, result)
        finish()
    }

    fun playBeep() {
        workflowFragment.playBeep()
    }

    override fun onBackPressed() {
        // The fragment sees the back press before the inherited handling runs.
        workflowFragment.onBackPressed()
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fragment gets the same request code and grant arrays after the base class has
        // handled them, so this relies on create having set workflowFragment.
        workflowFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
