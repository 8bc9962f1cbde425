/*
 * Wraps BaseTextDataScannerFragment with a factory and dependency injection. newInstance puts the
 * scanner configuration map into a bundle nested in the arguments. onCreate then creates the text
 * data scanner Dagger component from the SDK UI component, injects this fragment, and only
 * afterwards calls the base onCreate.
 */
package io.gallero.sdk.ui.view.generictext

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerTextDataScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.components.TextDataScannerComponent
import java.io.Serializable

class TextDataScannerFragment : BaseTextDataScannerFragment() {

    private lateinit var textDataScannerComponent: TextDataScannerComponent

    companion object {
        /**
         * Keys and values are copied one by one with putSerializable. A key repeated in the map
         * cannot occur, so every entry lands in the CUSTOM_CONFIGURATION bundle.
         */
        fun newInstance(scannerConfiguration: Map<String, Serializable>): TextDataScannerFragment {
            return TextDataScannerFragment().apply {
                arguments = Bundle().apply {
                    val configurationBundle = Bundle()
                    scannerConfiguration.forEach {
                        configurationBundle.putSerializable(it.key, it.value)
                    }
                    putBundle("CUSTOM_CONFIGURATION", configurationBundle)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        textDataScannerComponent = DaggerTextDataScannerComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .build().also {
                it.inject(this)
            }
        // Called last, so the base class starts with injected members already populated.
        super.onCreate(savedInstanceState)
    }
}
