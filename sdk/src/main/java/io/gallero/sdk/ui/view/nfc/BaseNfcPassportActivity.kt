/*
 * Hosts an NFC passport-reading screen. The activity builds a configuration map from an intent
 * bundle and hands it to a fragment that a subclass creates. It then forwards permission results,
 * back presses and discovered IsoDep tags to that fragment. Foreground NFC dispatch is turned on
 * in onResume and off in onPause, so tags reach onNewIntent only while the activity is resumed.
 * The fragment field is set in create, either freshly or by tag lookup after recreation, and the
 * forwarding callbacks read it. When reading finishes, finishWithResult returns the result with
 * RESULT_OK.
 */
package io.gallero.sdk.ui.view.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Parcelable
import io.gallero.sdk.exceptions.nfc.NfcScanningException
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfigurationParams
import io.gallero.sdk.ui.view.nfc.entity.NfcPassportScanningResult
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedHashMap

abstract class BaseNfcPassportActivity : BaseActivity() {

    /**
     * Stays null on devices without an NFC adapter, in which case enabling and disabling dispatch
     * are both skipped.
     */
    private var nfcAdapter: NfcAdapter? = null
    private lateinit var nfcPassportFragment: BaseNfcPassportFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        setContentView(R.layout.gallero_sdk_activity_nfc_camera)

        // On a first launch the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is found by the same tag instead of being added a
        // second time.
        if (savedInstanceState == null) {
            // Keeps only keys that match NfcPassportConfigurationParams entries and have non-null
            // serializable values. For example, a bundle with one known key and one unknown key
            // yields a one-entry map, and a missing bundle yields an empty map.
            val configurationMap: Map<String, Serializable> =
                intent.getBundleExtra("CUSTOM_CONFIGURATION")
                    ?.let { configurationBundle ->
                        NfcPassportConfigurationParams.values()
                            .filter { param ->
                                configurationBundle.containsKey(
                                    param.key
                                )
                            }
                            .mapNotNull { param ->
                                configurationBundle.getSerializable(param.key)
                                    ?.let { param.key to it }
                            }
                            .toMap(HashMap())
                    } ?: LinkedHashMap()

            nfcPassportFragment = createFragment(configurationMap)
            addFragment(
                R.id.fragmentContainer,
                nfcPassportFragment,
                "NfcPassportFragment"
            )
        } else {
            supportFragmentManager.findFragmentByTag("NfcPassportFragment")
                ?.let { it as BaseNfcPassportFragment }
                ?.also { nfcPassportFragment = it }
                ?: throw NullPointerException("null cannot be cast to non-null type io.gallero.sdk.ui.view.nfc.BaseNfcPassportFragment")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        nfcPassportFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        enableNfcDispatch()
    }

    private fun enableNfcDispatch() {
        nfcAdapter?.also {
            val intent = Intent(this, javaClass).apply {
                // SINGLE_TOP delivers the dispatched intent to onNewIntent of this running
                // instance rather than starting a new activity.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
            val filter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED).apply {
                try {
                    addDataType("*/*")
                } catch (ex: IntentFilter.MalformedMimeTypeException) {
                    throw NfcScanningException(ex.message)
                }
            }
            val intentFiltersArray = arrayOf(filter)
            // Restricts dispatch to tags that expose the IsoDep technology.
            val techList = arrayOf(
                arrayOf(IsoDep::class.java.name)
            )

            it.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techList)
        }
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        // Intents with other actions, or without a Tag extra, are ignored.
        if (action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            val tag = intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as? Tag
            if (tag != null) {
                nfcPassportFragment.processNfcTag(tag)
            }
        }
    }

    /**
     * Subclasses supply the concrete fragment, which receives the filtered configuration map.
     */
    abstract fun createFragment(configuration: Map<String, Serializable>): BaseNfcPassportFragment

    override fun onBackPressed() {
        // The fragment returns true when it has handled the back press itself, in which case the
        // activity stays open.
        if (!nfcPassportFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    fun finishWithResult(passportNfcData: NfcPassportScanningResult) {
        val intent = buildResultIntent(passportNfcData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun buildResultIntent(passportNfcData: NfcPassportScanningResult): Intent {
        return Intent().apply {
            // The caller reads the scanning result from the "rtuResult" extra.
            putExtra("rtuResult", passportNfcData as Parcelable)
        }
    }
}
