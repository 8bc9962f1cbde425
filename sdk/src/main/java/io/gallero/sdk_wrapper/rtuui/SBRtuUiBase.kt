package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.common.Result
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/**
 * A ready-to-use screen started for a plug-in: its configuration comes from the plug-in's JSON,
 * its result (the screen contract's Result) goes to the plug-in's delegate.
 */
abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    protected val wrapperConfiguration: JSONObject,
    protected val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, out Result<ResultType>>,
    val requestCode: Int,
    screenName: String? = null
) {
    protected val screenName: String

    init {
        // A given name is written into the caller's JSONObject and replaces any existing "screen"
        // entry, so the passed configuration itself carries the screen name; without one, the
        // configuration's own entry (or the screen's default) stands.
        this.screenName = screenName ?: wrapperConfiguration.optString(RTU_CONFIGURATION_SCREEN_KEY, javaClass.simpleName)
        if (screenName != null) wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
    }

    protected abstract val configuration: ConfigurationType

    /** Called by a screen once its configuration is read. */
    protected open fun onConfigured() {}

    fun createIntentAndStartActivity(activity: Activity) {
        val intent = resultContract.createIntent(activity, configuration)
        activity.startActivityForResult(intent, requestCode)
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // Exceptions from both parsing and the subclass's handleSuccessResult are reported as
        // failures rather than thrown back into the activity callback.
        try {
            when (val result = resultContract.parseResult(resultCode, data)) {
                is Result.Success -> handleSuccessResult(result.data)
                is Result.OperationCanceledError -> handleCanceledResult(resultCode)
                is Result.Failure -> sendError(result)
            }
        } catch (e: Exception) {
            handleFailureResult(e)
        }
    }

    protected abstract fun handleSuccessResult(result: ResultType)

    protected fun sendError(error: Throwable) {
        SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
    }

    /**
     * With no exception, a generic message naming the screen is sent instead.
     */
    protected fun handleFailureResult(ex: Exception? = null) {
        if (ex != null) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
        } else {
            SBResultDelegate.sendFailureOnMainThread(
                resultDelegate,
                "Cannot parse $screenName result"
            )
        }
    }

    protected fun handleCanceledResult(resultCode: Int) {
        SBResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: $resultCode")
    }

    /**
     * A classic screen's result code other than OK: 501 (invalid licence) and 502 (SDK not
     * initialized) reject, any other code is a cancel.
     */
    protected fun handleResultCode(resultCode: Int) {
        when (resultCode) {
            501 -> sendError(Result.InvalidLicenseError())
            502 -> sendError(SBWrapperError.ApplicationNotSet())
            else -> handleCanceledResult(resultCode)
        }
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY: String = "screen"

        /**
         * A classic screen's contract, whose result (OK or not) reaches handleSuccessResult as it
         * is; the entry reads its result code there.
         */
        fun <C, R> classicContract(contract: ActivityResultContract<C, R>): ActivityResultContract<C, Result<R>> =
            object : ActivityResultContract<C, Result<R>>() {
                override fun createIntent(context: Context, input: C): Intent = contract.createIntent(context, input)

                override fun parseResult(resultCode: Int, intent: Intent?): Result<R> =
                    Result.Success(contract.parseResult(resultCode, intent))
            }
    }
}
