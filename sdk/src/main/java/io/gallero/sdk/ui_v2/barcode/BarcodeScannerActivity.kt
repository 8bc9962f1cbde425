/*
 * Hosts the barcode scanner screen. The base activity passes its configuration to createView,
 * which renders BarcodeScannerView, sends scanned barcodes to finishWithResult and sends closes to
 * onCancelScanning. The view registers a callback, held only weakly, and forceClose and
 * submitCurrentResult are forwarded through it. The activity ends itself in onCreate when the SDK
 * is not initialized. The companion builds launch intents and parses returned results, while
 * ResultContract turns a result code and a stored result into a Result value.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import java.lang.ref.WeakReference

class BarcodeScannerActivity: BaseBarcodeScannerActivity() {

	override var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Assigned only after super.onCreate returns, so the repository is still null while the
		// base onCreate runs.
		resultsRepository = GalleroSDK(applicationContext).resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java)
	}

	override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

	@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
	override val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit = { configuration ->
		BarcodeScannerView(
			modifier = Modifier.fillMaxSize().semantics {
				// Exposes Compose test tags as Android resource IDs so UI tests can find elements
				// by ID.
				testTagsAsResourceId = true
			},
			configuration = configuration,
			onBarcodeScanned = {
				finishWithResult(it)
			},
			onBarcodeScannerClosed = {
				onCancelScanning(it)
			},
			onCloseInterfaceRegistered = {
				forceCloseCallback = WeakReference(it)
			}
		)
	}

	/**
	 * Starts empty, so forceClose and submitCurrentResult do nothing until the view registers its
	 * callback; the weak reference does not keep that callback alive.
	 */
	var forceCloseCallback: WeakReference<IForceCloseCallback> = WeakReference(null)

	override fun forceClose() {
		val forceClose = forceCloseCallback.get()
		if (forceClose != null) {
			forceClose.forceClose()
		}
	}

	override fun submitCurrentResult() {
		val submitCurrentResult = forceCloseCallback.get()
		if (submitCurrentResult != null) {
			submitCurrentResult.submitCurrentResult()
		}
	}

	companion object : BaseActivity.RtuCompanion<Result<BarcodeScannerUiResult>> {
		@Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
		@JvmStatic
		fun newIntent(context: Context, scannerConfiguration: BarcodeScannerScreenConfiguration): Intent =
			newIntentInternal(
				context = context,
				activityClass = BarcodeScannerActivity::class.java,
				scannerConfiguration = scannerConfiguration
			)

		@JvmStatic
		override fun extractResult(resultCode: Int, data: Intent?): Result<BarcodeScannerUiResult> = ResultContract().parseResult(resultCode, data)

		@JvmStatic
		fun forceClose(context: Context, keepResult: Boolean = false) = forceCloseInternal(
			context = context,
			clazz = BarcodeScannerActivity::class.java,
			keepResult = keepResult
		)
	}

	class ResultContract : InternalResultContract<Result<BarcodeScannerUiResult>>(BarcodeScannerActivity::class.java) {

		/**
		 * The getter runs on each access and builds a new repository from whichever context is
		 * available; it is null when neither context is set.
		 */
		override val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?
			get() =
				// Falls back to the SDK singleton's context when no app context is set.
				(appContext ?: SapSingleton.context)?.let { context ->
					GalleroSDK(context).resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java)
				}

		/**
		 * RESULT_OK with a non-null result gives Success; RESULT_OK with a null result and no
		 * error gives UnknownError; any other code returns the given error if there is one.
		 */
		override fun instantiateResult(
			resultCode: Int,
			result: BarcodeScannerUiResult?,
			error: Result.Failure?,
		): Result<BarcodeScannerUiResult> =
			if (resultCode == Activity.RESULT_OK && result != null) {
				Result.Success(data = result)
			} else {
				error ?: Result.UnknownError("No result available")
			}
	}
}
