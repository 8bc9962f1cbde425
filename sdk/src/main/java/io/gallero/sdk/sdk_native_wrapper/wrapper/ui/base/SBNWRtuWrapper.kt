/*
 * Runs a ready-to-use screen through an ActivityResultContract: subclasses supply the contract,
 * the close behavior and the handling of results, while this base class builds launch intents and
 * routes results back. A caller either stores a configuration with setConfiguration before calling
 * the one-argument createIntent, or passes a configuration to createIntent directly. Results come
 * back through handleResult with a result code and intent, which parses them with the contract and
 * hands the entity to the subclass's handleResult.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * A basic Ready To Use UI (RTU UI) API wrapper that will be the base for all concrete RTU UI wrapper implementations.
 */
abstract class SBNWRtuWrapper<ConfigurationType, ResultType> {
    abstract val screenName: String
    protected abstract fun forceClose(context: Context)
    protected abstract val resultContract: ActivityResultContract<ConfigurationType, ResultType>
    protected abstract fun handleResult(resultEntity: ResultType, delegate: SBNWProxyDelegate)
    private val _resultContract by lazy { resultContract }

    private var _configuration: ConfigurationType? = null
    protected val configuration get() = _configuration
    private var _isActive = false
    val isActive get() = _isActive

    fun setConfiguration(configuration: ConfigurationType) {
        _configuration = configuration
    }

    fun createIntent(context: Context): Intent {
        // Throws when no configuration was stored, so the non-null assertion on the next line
        // cannot fail at this point.
        configuration ?: throw SBNWCommonExceptions.SBSDKFunctionError("You should first set a configuration, or call createIntent(context, configuration) instead")
        return createIntent(context, configuration!!)
    }

    fun createIntent(context: Context, configuration: ConfigurationType): Intent {
        return resultContract.createIntent(context, configuration)
    }

    /**
     * Defaults to the application held by SBNWOperations.wrapper, so callers without an Activity
     * can still close the screen.
     */
    fun close(context: Context = SBNWOperations.wrapper.application) {
        forceClose(context)
    }

    fun getContract(): ActivityResultContract<ConfigurationType, ResultType> {
        return resultContract
    }

    fun handleResult(delegate: SBNWProxyDelegate, resultCode: Int, intent: Intent?) {
        val resultEntity = resultContract.parseResult(resultCode, intent)
        handleResult(resultEntity, delegate)
    }

    companion object {
        const val barcodeValueFilterKey = "barcodeValueFilter"
        /**
         * This value is mutable and shared by every instance, because it lives in the companion
         * object.
         */
        var barcodeValueFilter: Regex? = null
    }
}
